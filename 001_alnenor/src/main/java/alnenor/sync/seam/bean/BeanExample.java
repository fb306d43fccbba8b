/*
 * Builds an entity graph in memory with fixed keys and no database: an agency with a detail row
 * and a trial, a customer, and a job that refers to the agency, the customer and a group. It then
 * populates one bean from each top-level entity and prints fields read back through the beans,
 * including the job's nested agency, customer and group.
 */
package alnenor.sync.seam.bean;

import java.util.Date;

import alnenor.common.enums.SJobStatus;
import alnenor.sync.entity.customer.SCustomerEntity;
import alnenor.sync.entity.group.SGroupEntity;
import alnenor.sync.entity.identity.SAgencyDetailEntity;
import alnenor.sync.entity.identity.SAgencyEntity;
import alnenor.sync.entity.job.SJobEntity;
import alnenor.sync.entity.trial.STrialEntity;

/**
 * The beans' host, JBoss Seam, is not served, so this does its part by hand: it fills the
 * Agency, Customer and Job beans from server entities with populate(...) and prints them.
 */
public class BeanExample {
    public static void main(String[] args) {
        SAgencyDetailEntity detail = new SAgencyDetailEntity(7L, "Acme Plumbing", "Ann", "Lee", 3001234, "1 Main St", "Auckland", "1010", "nzl");
        detail.setPhCoun((short) 64);
        detail.setPhArea((short) 9);
        SAgencyEntity sAgency = new SAgencyEntity(42L);
        sAgency.setAgencyDetailId(detail);
        sAgency.setTrialId(new STrialEntity(1L));
        sAgency.getTrialId().setStartDate(new Date());
        SCustomerEntity sCustomer = new SCustomerEntity(5L);
        sCustomer.setName("Bob Smith");
        sCustomer.setStreetBilling("2 High St");
        sCustomer.setCityBilling("Wellington");
        SJobEntity sJob = new SJobEntity(9L);
        sJob.setName("Fix the tap");
        // The job entity takes the status enum's value() form rather than the enum itself.
        sJob.setStatus(SJobStatus.RECEIVED.value());
        sJob.setAgencyId(sAgency);
        sJob.setCustomerId(sCustomer);
        sJob.setGroupId(new SGroupEntity(3L, "North"));

        Agency agency = new Agency();
        agency.populate(sAgency);
        Customer customer = new Customer();
        customer.populate(sCustomer);
        // The job bean is populated only after its entity already holds the agency, customer and
        // group that the final print reads through it.
        Job job = new Job();
        job.populate(sJob);
        System.out.println("Agency " + agency.getAgencyId() + ": " + agency.getBizName() + ", " + agency.getFullName() + ", ph " + agency.getAllPhone() + ", " + agency.getAddress());
        System.out.println("Customer " + customer.getCustomerId() + ": " + customer.getName() + ", " + customer.getAddress());
        System.out.println("Job " + job.getJobId() + ": " + job.getName() + " [" + job.getStatusLabel() + "] group " + job.getGroup().getName()
                + ", agency " + job.getAgency().getBizName() + ", customer " + job.getCustomer().getName());
    }
}
