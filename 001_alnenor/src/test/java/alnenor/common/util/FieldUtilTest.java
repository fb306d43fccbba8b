/*
 * Checks FieldUtil.validate against the @Column settings of desktop entities: text is trimmed and
 * held to nullable and length, numbers are parsed into the field's Java type, and decimals are
 * read with a format and kept within the column's precision and scale. Error messages begin with
 * the label passed in. It also checks that getFieldDesc finds columns declared on a superclass and
 * how whitespace runs are squeezed.
 */
package alnenor.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;

import org.junit.Test;

import alnenor.desktop.entity.customer.CustomerDetailEntity;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.lineitem.LineItemTimeEntity;

public class FieldUtilTest {

    @Test
    public void textIsTrimmedAndCheckedAgainstTheColumn() throws Exception {
        // CustomerEntity.name: nullable = false, length = 50
        assertEquals("Bob Smith", FieldUtil.validate(CustomerEntity.class, "name", "  Bob Smith ", "Name"));
        // Blank input is empty once trimmed, so the non-null name fails as required.
        assertFails("Name", "required", CustomerEntity.class, "name", "   ");
        // 51 characters is one over the limit of 50, and the message must name the limit.
        assertFails("Name", "50", CustomerEntity.class, "name", repeat('x', 51));
        // CustomerEntity.email is nullable: empty gives "", not null
        assertEquals("", FieldUtil.validate(CustomerEntity.class, "email", (String) null, "Email"));
    }

    @Test
    public void numbersAreConvertedToTheFieldType() throws Exception {
        // CustomerDetailEntity.phone: Integer, length = 8
        assertEquals(Integer.valueOf(5551234), FieldUtil.validate(CustomerDetailEntity.class, "phone", "5551234", "Phone number"));
        // An empty number gives null, not the "" that a nullable text field returns.
        assertNull(FieldUtil.validate(CustomerDetailEntity.class, "phone", "", "Phone number"));
        assertFails("Phone number", "number", CustomerDetailEntity.class, "phone", "55a");
    }

    /**
     * The grouping comma is accepted and the value is rounded to the column's 2 decimals, so
     * 1,234.567 becomes 1234.57.
     */
    @Test
    public void decimalsFollowTheFormatAndColumnPrecision() throws Exception {
        // LineItemTimeEntity.rate: precision = 6, scale = 2, nullable = false
        assertEquals(new BigDecimal("1234.57"), FieldUtil.validate(LineItemTimeEntity.class, "rate", "1,234.567", "Rate",
                Formats.AMOUNT_FORMAT, true));
        try {
            FieldUtil.validate(LineItemTimeEntity.class, "rate", "", "Rate", Formats.AMOUNT_FORMAT, true);
            fail();
        } catch (Exception ex) {
            assertEquals("Rate is required", ex.getMessage());
        }
        try {
            FieldUtil.validate(LineItemTimeEntity.class, "rate", "12x", "Rate", Formats.AMOUNT_FORMAT, true);
            fail();
        } catch (Exception ex) {
            assertEquals("Rate must be a number", ex.getMessage());
        }
        try {
            // Precision 6 with scale 2 leaves 4 integer digits, so 9999.99 is the largest Rate and
            // 10000 is too large.
            FieldUtil.validate(LineItemTimeEntity.class, "rate", "10000", "Rate", Formats.AMOUNT_FORMAT, true);
            fail();
        } catch (Exception ex) {
            assertEquals("Rate is too large", ex.getMessage());
        }
    }

    @Test
    public void fieldDescGivesTheColumnIncludingInheritedOnes() throws Exception {
        assertEquals(50, FieldUtil.getFieldDesc(CustomerEntity.class, "name").getColumn().length());
        // description is declared on LineItemEntity
        assertEquals("DESCRIPTION", FieldUtil.getFieldDesc(LineItemTimeEntity.class, "description").getColumn().name());
    }

    @Test
    public void squeezeSpace() {
        // Any run of spaces, tabs and newlines collapses to one space, and the ends are trimmed.
        assertEquals("a b c", FieldUtil.squeezeSpace("  a   b\t\nc "));
        assertEquals(" a b ", FieldUtil.squeezeSpaceNoTrim("  a   b  "));
    }

    /**
     * fail() throws AssertionError, an Error rather than an Exception, so it escapes the catch
     * below and a missing exception still fails the test.
     */
    private static void assertFails(String label, String part, Class entity, String field, String value) {
        try {
            FieldUtil.validate(entity, field, value, label);
            fail("no exception for \"" + value + "\"");
        } catch (Exception ex) {
            assertTrue(ex.getMessage(), ex.getMessage().startsWith(label) && ex.getMessage().contains(part));
        }
    }

    private static String repeat(char c, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(c);
        }
        return sb.toString();
    }
}
