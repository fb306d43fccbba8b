/*
 * Checks what Agency.populate takes from an RAgencyEntity: the numeric id before the dash in the
 * key, and the name, phone and address strings it builds from the split fields.
 */
package alnenor.sync.seam.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;

import alnenor.sync.entity.agency.RAgencyEntity;

public class AgencyTest {

    @Test
    public void populateTakesAgencyIdFromCompositeId() {
        Date start = new Date();
        // Only the part before the dash becomes the id, so "42-17" gives 42 and the 17 is not
        // kept.
        RAgencyEntity ragency = new RAgencyEntity("42-17");
        ragency.setBizName("Acme Plumbing");
        ragency.setFirstName("Ann");
        ragency.setLastName("Lee");
        ragency.setPhCoun((short) 64);
        ragency.setPhArea((short) 9);
        ragency.setPhone(3001234);
        ragency.setAddress1("1 Main St");
        ragency.setCityTown("Auckland");
        ragency.setCountry("nzl");
        ragency.setTrialStart(start);

        Agency agency = new Agency();
        agency.populate(ragency);

        assertEquals(Long.valueOf(42L), agency.getAgencyId());
        assertNull(agency.getAgencyDetailId());
        assertEquals("Acme Plumbing", agency.getBizName());
        assertEquals("Ann Lee", agency.getFullName());
        // The three phone parts are joined with '-', country code first.
        assertEquals("64-9-3001234", agency.getAllPhone());
        // The unset second address line and suburb add nothing; only the first line and the city
        // appear, joined by ", ".
        assertEquals("1 Main St, Auckland", agency.getAddress());
        assertEquals("nzl", agency.getCountry());
        assertEquals(start, agency.getRegisteredDate());
    }

    @Test(expected = StringIndexOutOfBoundsException.class)
    public void populateRejectsIdWithoutDash() {
        // A key with no '-' fails with StringIndexOutOfBoundsException rather than a checked
        // error.
        new Agency().populate(new RAgencyEntity("42"));
    }
}
