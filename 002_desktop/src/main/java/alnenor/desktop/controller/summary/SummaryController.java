/*
 * Static entry points behind the summary screen. Some switch the main window to a job, customer or
 * staff view. Others build reports or CSV exports on a background thread behind a progress dialog.
 * One handles a call-centre quote job: the user either accepts it, which turns it into a stored
 * customer and job, or rejects it with a reason. The views are reached through singleton panels
 * and controllers, and data goes through the AlnenorPersistenceManager singleton. Each switch
 * prepares the target panel first and refreshes TopController last, so the newly shown view
 * already holds the chosen state. Errors are reported through Main.handleAppError.
 */
package alnenor.desktop.controller.summary;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

import alnenor.common.enums.CustomerStatus;
import alnenor.common.enums.JobStatus;
import alnenor.common.enums.SJobStatus;
import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.QueryActionType;
import alnenor.desktop.controller.customer.CustomerController;
import alnenor.desktop.controller.job.JobController;
import alnenor.desktop.controller.top.TopController;
import alnenor.desktop.entity.customer.CustomerDetailEntity;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.invoice.InvoiceEntity;
import alnenor.desktop.entity.job.JobCustomerEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.job.JobStaffEntity;
import alnenor.desktop.entity.job.QuoteEntity;
import alnenor.desktop.entity.job.QuoteJobEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.entity.tax.TaxTypeEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.xero.XeroManager;
import alnenor.desktop.view.customer.CustomerDetailsPanel;
import alnenor.desktop.view.customer.CustomerListPanel;
import alnenor.desktop.view.job.JobDetailsPanel;
import alnenor.desktop.view.job.JobListPanel;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.popup.export.CsvExport;
import alnenor.desktop.view.popup.export.CsvModel;
import alnenor.desktop.view.popup.report.CustomerActivityReport;
import alnenor.desktop.view.popup.report.InvoicesReport;
import alnenor.desktop.view.popup.report.LineItemReport;
import alnenor.desktop.view.preference.PreferencesViewPanel;
import alnenor.desktop.view.states.CustomerViewStateMachine;
import alnenor.desktop.view.states.JobViewStateMachine;
import alnenor.desktop.view.states.TopStateMachine;
import alnenor.desktop.view.summary.CallCentreJobPopup;
import alnenor.desktop.view.summary.ThingsTodoPanel;
import alnenor.desktop.view.top.AlnenorFrame;

public class SummaryController {

    /**
     * Switch to new job
     *
     */
    public static void switchToNewJob() {
        // The job view is put into its new-job state before the top view switches to it. Like the
        // other switches, this passes false; only the quote conversion below passes true.
        JobController.refreshJobView(JobViewStateMachine.NEW_JOB_STATE, false);

        TopController.getInstance().refreshTopView(TopStateMachine.JOB_VIEW_STATE);
    }

    /**
     * Switch to add new customer
     */
    public static void switchToNewCustomer() {

        CustomerController.refreshCustomerView(CustomerViewStateMachine.NEW_CUSTOMER_STATE, false);

        TopController.getInstance().refreshTopView(TopStateMachine.CUSTOMER_VIEW_STATE);
    }

    /**
     * Switch to add staff
     */
    public static void switchToNewStaff() {
        PreferencesViewPanel pvp = PreferencesViewPanel.getInstance();
        // The staff tab is selected before the preferences view is shown, so the user lands on it
        // directly.
        pvp.getTabbedPane().setSelectedComponent(pvp.getStaffPanel());

        TopController.getInstance().refreshTopView(TopStateMachine.PREFERENCES_VIEW_STATE);
    }

    /**
     * To switch to Job management you have to jump to another page swap another panel base on the current job selection
     * get the current selection from job list panel and parse it to job controller
     *
     * @param job selected job
     */
    public static void switchToJobManagement(JobEntity job) {
        // The list is set to the job's status, the job is selected in it and the details panel is
        // loaded, all before the view refresh, so the job view opens on this job.
        JobListPanel.getInstance().setStatus(job.getStatus(), false);
        JobListPanel.getInstance().setSelectedJob(job);
        JobDetailsPanel.getInstance().setJob(job);

        JobController.refreshJobView(JobViewStateMachine.JOB_DETAILS_STATE, false);

        // this will refresh the top view
        TopController.getInstance().refreshTopView(TopStateMachine.JOB_VIEW_STATE);
    }

    /**
     * To switch to Customer management you have to jump to another page swap another panel base on the current customer selection
     * get the current selection from customer list panel and parse it to customer controller
     *
     * @param customer selected customer
     */
    public static void switchToCustomerManagement(CustomerEntity customer) {
        // Same sequence as switchToJobManagement, applied to the customer list and details panels.
        CustomerListPanel.getInstance().setStatus(customer.getStatus(), false);
        CustomerListPanel.getInstance().setSelectedCustomer(customer);
        CustomerDetailsPanel.getInstance().setCustomer(customer);

        CustomerController.refreshCustomerView(CustomerViewStateMachine.CUSTOMER_DETAILS_STATE, false);

        TopController.getInstance().refreshTopView(TopStateMachine.CUSTOMER_VIEW_STATE);
    }

    /**
     * Start to create a due invoice report
     *
     * @param fromDate a date
     * @param toDate a date
     * @param forAll true for all, false for date range
     */
    public static void createDueInvoiceReport(final Date fromDate, final Date toDate, final boolean forAll) {

        // The report is built on a new thread while a progress dialog is shown. The finally block
        // hides the progress dialog whether construction succeeds or fails, and before the report
        // dialog opens. On failure, run returns early, so the null popup is never used.
        Thread thread = new Thread() {

            @Override
            public void run() {
                String message = "Generating invoice report ...";
                GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), message);

                InvoicesReport popup = null;
                try {

                    popup = new InvoicesReport(fromDate, toDate, forAll);

                } catch (Exception ex) {
                    Main.handleAppError(AlnenorFrame.getInstance(), ex);
                    return;

                } finally {
                    GenericProcessingDialog.hideProgress();
                }

                // Reached only if the report was constructed. It is shown modally from this worker
                // thread.
                popup.setModal(true);
                popup.showDialog();
            }
        };

        thread.start();
    }

    /**
     * Start to create a summary line item report
     *
     * @param fromDate a date
     * @param toDate a date
     * @param forAll true for all, false for date range
     */
    public static void createLineItemReport(final Date fromDate, final Date toDate, final boolean forAll) {

        // Same background-thread and progress-dialog pattern as createDueInvoiceReport, for the
        // line item report.
        Thread thread = new Thread() {

            @Override
            public void run() {
                String message = "Generating line item report ...";
                GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), message);

                LineItemReport popup = null;
                try {

                    popup = new LineItemReport(fromDate, toDate, forAll);

                } catch (Exception ex) {
                    Main.handleAppError(AlnenorFrame.getInstance(), ex);
                    return;

                } finally {
                    GenericProcessingDialog.hideProgress();
                }

                popup.setModal(true);
                popup.showDialog();
            }
        };

        thread.start();
    }

    /**
     * Start to create a summary customer activity report
     *
     * @param fromDate a date
     * @param toDate a date
     * @param forAll true for all, false for date range
     */
    public static void createCustomerActivityReport(final Date fromDate, final Date toDate, final boolean forAll) {

        // Same pattern again, for the customer activity report.
        Thread thread = new Thread() {

            @Override
            public void run() {
                String message = "Generating customer activity report ...";
                GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), message);

                CustomerActivityReport popup = null;
                try {

                    popup = new CustomerActivityReport(fromDate, toDate, forAll);

                } catch (Exception ex) {
                    Main.handleAppError(AlnenorFrame.getInstance(), ex);
                    return;

                } finally {
                    GenericProcessingDialog.hideProgress();
                }

                popup.setModal(true);
                popup.showDialog();
            }
        };

        thread.start();
    }

    /**
     * Show the call centre job pop-up
     *
     * @param jq selected quote job
     */
    public static void showCallCentreJob(final QuoteJobEntity jq) {
        // The popup is modal and shown on the calling thread, so this method waits until the user
        // closes it. Its return option then picks the accept or reject path; any other result
        // changes nothing.
        CallCentreJobPopup popup = new CallCentreJobPopup(AlnenorFrame.getInstance(), jq);

        popup.setModal(true);
        popup.showDialog();

        if (popup.getReturnOption() == PopupReturnResult.ACCEPT) {

            // accept it and start to convert it in a job
            Thread thread = new Thread() {

                @Override
                public void run() {
                    // The conversion runs on its own thread behind a progress dialog, which the
                    // finally block always hides.
                    GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Converting quote to job ...");

                    try {

                        // All changes are collected here and written together by one batchUpdate.
                        // They are added in order: customer detail before customer, quote before
                        // job, job before its staff and customer links, and the quote job last. An
                        // exception before batchUpdate leaves the list unwritten.
                        List<EntityAction> actions = new ArrayList<EntityAction>();
                        AlnenorPersistenceManager pm = AlnenorPersistenceManager.getInstance();

                        // The quote job's customer id is looked up as a customer ref id. If
                        // nothing matches, a new customer and customer detail are created and
                        // queued for PERSIST; otherwise the existing pair is queued for MERGE.
                        CustomerEntity customer = pm.findCustomerByRefId(jq.getCustomerId());
                        CustomerDetailEntity customerDetail = null;
                        if (customer == null) {
                            // create a new customer and a customer detail entity

                            customer = new CustomerEntity();
                            customerDetail = new CustomerDetailEntity();

                            customer.setAgencyId(pm.getAgency());
                            customer.setCreatedDate(DateTimeUtil.getNow());
                            customer.setCustomerDetailId(customerDetail);

                            actions.add(new EntityAction(QueryActionType.PERSIST, customerDetail));
                            actions.add(new EntityAction(QueryActionType.PERSIST, customer));

                        } else {
                            // use the existing one
                            customerDetail = customer.getCustomerDetailId();

                            actions.add(new EntityAction(QueryActionType.MERGE, customerDetail));
                            actions.add(new EntityAction(QueryActionType.MERGE, customer));
                        }

                        // update the customer now
                        customerDetail.setStreetBilling(jq.getCustStreet());
                        // Billing and physical address fields both take the single address from
                        // the quote job. For an existing customer this overwrites both sets of
                        // address, phone, mobile and fax fields.
                        customerDetail.setStreetPhyisical(jq.getCustStreet());

                        customerDetail.setSuburbBilling(jq.getCustSuburb());
                        customerDetail.setSuburbPhyisical(jq.getCustSuburb());

                        customerDetail.setCityBilling(jq.getCustCity());
                        customerDetail.setCityPhyisical(jq.getCustCity());

                        customerDetail.setZipCodeBilling(jq.getCustZipCode());
                        customerDetail.setZipCodePhyisical(jq.getCustZipCode());

                        customerDetail.setCountryBilling(jq.getCustCountry());
                        customerDetail.setCountryPhyisical(jq.getCustCountry());

                        customerDetail.setPhCoun(jq.getCustPhCoun());
                        customerDetail.setPhArea(jq.getCustPhArea());
                        customerDetail.setPhone(jq.getCustPhone());

                        customerDetail.setMobCoun(jq.getCustMobCoun());
                        customerDetail.setMobArea(jq.getCustMobArea());
                        customerDetail.setMobile(jq.getCustMobile());

                        customerDetail.setFaxCoun(jq.getCustFaxCoun());
                        customerDetail.setFaxArea(jq.getCustFaxArea());
                        customerDetail.setFax(jq.getCustFax());

                        customer.setDescription(jq.getCustDesc());
                        customer.setName(jq.getCustName());
                        customer.setEmail(jq.getCustEmail());
                        // Storing the quote job's customer id as refId lets a later conversion
                        // from the same source find this customer through findCustomerByRefId
                        // instead of creating a duplicate.
                        customer.setRefId(jq.getCustomerId());
                        // The customer is set to ACTIVE even if it was stored with another status,
                        // and is flagged as modified.
                        customer.setStatus(CustomerStatus.ACTIVE.value());
                        customer.setModified(true);

                        JobEntity coverted = new JobEntity();

                        // Only quote-type jobs get a QuoteEntity. Its tax type is looked up by the
                        // quote job's tax rate and label, and its totals and dates are copied from
                        // the quote job.
                        if (jq.getIsQuote()) {
                            // create a new quote entity and associate it to this new job

                            // find corresponding tax type
                            TaxTypeEntity taxType = pm.findQuoteTaxType(jq.getTaxRate(), jq.getTaxLabel());

                            QuoteEntity jobQuote = new QuoteEntity();
                            jobQuote.setDetails(jq.getDetails());
                            jobQuote.setTotal(jq.getTotal());
                            jobQuote.setTaxTypeId(taxType);
                            jobQuote.setTaxedTotal(jq.getTaxedTotal());
                            jobQuote.setCreatedDate(jq.getCreatedDate());
                            jobQuote.setValidDate(jq.getValidDate());
                            jobQuote.setCustomerId(customer);

                            actions.add(new EntityAction(QueryActionType.PERSIST, jobQuote));

                            coverted.setQuoteId(jobQuote);
                        }

                        coverted.setAgencyId(pm.getAgency());
                        coverted.setName(jq.getName());
                        coverted.setDescription(jq.getDescription());
                        coverted.setExtraNotes(jq.getExtraNotes());

                        coverted.setCreatedDate(DateTimeUtil.getNow());
                        coverted.setDueDate(jq.getDueDate());

                        // A quote becomes a QUOTED job; any other call-centre job becomes
                        // NOT_STARTED. This status also selects the job list group shown after the
                        // save.
                        if (jq.getIsQuote())
                        coverted.setStatus(JobStatus.QUOTED.value());
                        else
                        coverted.setStatus(JobStatus.NOT_STARTED.value());

                        coverted.setAlertIgnore(false);

                        actions.add(new EntityAction(QueryActionType.PERSIST, coverted));

                        // Set the job staffs
                        List<JobStaffEntity> jobStaffs = new ArrayList<JobStaffEntity>();
                        // The new job is assigned a single staff member: the first entry of
                        // getAllAdminStaff(). If that list is empty, get(0) throws; the catch
                        // below reports it, and nothing is written.
                        JobStaffEntity jse = new JobStaffEntity();
                        jse.setJobId(coverted);
                        jse.setStaffId(pm.getAllAdminStaff().get(0)); // first admin staff

                        actions.add(new EntityAction(QueryActionType.PERSIST, jse));
                        jobStaffs.add(jse);

                        // set the job staff entities
                        coverted.setJobStaffEntityCollection(jobStaffs);

                        // create a job-customer association
                        List<JobCustomerEntity> jobCustomers = new ArrayList<JobCustomerEntity>();
                        JobCustomerEntity jce = new JobCustomerEntity();
                        jce.setJobId(coverted);
                        jce.setCustomerId(customer);

                        // After this link is queued, the quote job is set to ACCEPTED and merged
                        // in the same batch, so it is stored together with the new job. The Xero
                        // contact processing is then woken up.
                        actions.add(new EntityAction(QueryActionType.PERSIST, jce));
                        jobCustomers.add(jce);

                        // set the job customers
                        coverted.setJobCustomers(jobCustomers);

                        // this is done, set it's status to be accepted
                        jq.setStatus(SJobStatus.ACCEPTED.value());

                        // merge the quote job
                        actions.add(new EntityAction(QueryActionType.MERGE, jq));

                        // persist them all in a large batch
                        pm.batchUpdate(actions);

                        // ask Xero manager to process this
                        XeroManager.getInstance().wakeupPutContact();

                        // new job is there, so switch to it
                        JobListPanel.getInstance().setStatus(coverted.getStatus(), false);
                        // After the batch is saved, the new job is selected and shown the same way
                        // as in switchToJobManagement, except that refreshJobView gets true.
                        JobListPanel.getInstance().setSelectedJob(coverted);
                        JobDetailsPanel.getInstance().setJob(coverted);

                        JobController.refreshJobView(JobViewStateMachine.JOB_DETAILS_STATE, true);

                        TopController.getInstance().refreshTopView(TopStateMachine.JOB_VIEW_STATE);


                    } catch (Exception ex) {
                        // Any failure during lookup, building or saving ends up here and is
                        // reported. The quote job's stored status is left as it was, because its
                        // merge was part of the batch.
                        Main.handleAppError(AlnenorFrame.getInstance(), ex);
                        return;

                    } finally {
                        GenericProcessingDialog.hideProgress();
                    }

                }
            };

            thread.start();

        } else if (popup.getReturnOption() == PopupReturnResult.REJECT) {
            // Rejection runs on the calling thread, with no progress dialog.
            String reason = JOptionPane.showInputDialog(AlnenorFrame.getInstance(),
                    "Please enter the reason to reject:",
                    "",
                    JOptionPane.QUESTION_MESSAGE);

            // A null reason means the user cancelled the dialog, so the quote job is left
            // untouched.
            if (reason == null)
                return; // cancelled

            // A reason made only of blanks, such as "   ", is saved as "Not given".
            if (reason.trim().length() == 0)
                reason = "Not given";

            jq.setStatus(SJobStatus.REJECTED.value());
            jq.setWhyReject(reason);

            try {
                // The rejected quote job is merged on its own, not in a batch, and the
                // things-to-do list is refreshed to show the change.
                AlnenorPersistenceManager.getInstance().merge(jq);
                ThingsTodoPanel.getInstance().refresh(false);

            } catch (Exception ex) {
                Main.handleAppError(AlnenorFrame.getInstance(), ex);
            }
        }
    }

    /**
     * Export invoices to file
     *
     * @param file a file
     * @param fromDate a date
     * @param toDate a date
     * @param forAll true for all, false for date range
     */
    public static void exportInvoices(final File file, final Date fromDate, final Date toDate, final boolean forAll) {
        // Runs in the background behind a progress dialog, which the finally block always hides.
        Thread thread = new Thread() {

            @Override
            public void run() {
                GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Exporting invoices ...");
                try {

                    AlnenorPersistenceManager spm = AlnenorPersistenceManager.getInstance();

                    List<InvoiceEntity> invoices = null;
                    // When forAll is set, both dates are passed as null; otherwise the given range
                    // is used.
                    if (forAll) {
                        invoices = spm.getInvoices(null, null);
                    } else {
                        invoices = spm.getInvoices(fromDate, toDate);
                    }

                    // A null or empty result shows a message instead. The FileWriter is created
                    // only in this branch, so an existing file is left unchanged when there is
                    // nothing to export.
                    if (invoices != null && !invoices.isEmpty()) {

                        CsvModel csvModel = new CsvModel();
                        // Date-valued columns such as createdTimestamp are written as
                        // day/month/year.
                        csvModel.setDateFormat("dd/MM/yyyy");
                        csvModel.setListData(invoices);

                        // Names and titles are added in pairs, so each title sits at the same
                        // index as its field name. A new column needs both lists extended
                        // together. Dotted names follow the invoice's references, for example
                        // through customerId to the customer's billing city.
                        List<String> fieldNames = new ArrayList<String>();
                        List<String> fieldTitles = new ArrayList<String>();

                        fieldNames.add("invoiceRef");
                        fieldTitles.add("Invoice number");
                        fieldNames.add("createdTimestamp");
                        fieldTitles.add("Date issued");
                        fieldNames.add("paid");
                        fieldTitles.add("Paid?");
                        fieldNames.add("customerId.name");
                        fieldTitles.add("Customer name");
                        fieldNames.add("customerId.customerDetailId.cityBilling");
                        fieldTitles.add("Customer City");
                        fieldNames.add("total");
                        fieldTitles.add("Amount");
                        fieldNames.add("gstSum");
                        fieldTitles.add("Tax");

                        csvModel.setFieldTitles(fieldTitles);
                        csvModel.setFieldNames(fieldNames);

                        CsvExport csvExport = new CsvExport(csvModel);

                        // The whole CSV text is written in one call, replacing any existing
                        // content of the chosen file.
                        FileWriter fw = new FileWriter(file);
                        fw.write(csvExport.export());
                        fw.close();

                    } else {
                        JOptionPane.showMessageDialog(AlnenorFrame.getInstance(),
                                "There are no invoices in the date range.",
                                "Information",
                                JOptionPane.INFORMATION_MESSAGE);
                    }

                } catch (Exception ex) {
                    Main.handleAppError(AlnenorFrame.getInstance(), ex);
                    return;

                } finally {
                    GenericProcessingDialog.hideProgress();
                }
            }
        };

        thread.start();
    }

    /**
     * Export customers to a file
     *
     * @param file a file
     */
    public static void exportCustomers(final File file) {
        // Same background export pattern as exportInvoices, but for all customers, with no date
        // filter.
        Thread thread = new Thread() {

            @Override
            public void run() {
                GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Exporting customers ...");
                try {

                    AlnenorPersistenceManager spm = AlnenorPersistenceManager.getInstance();

                    List<CustomerEntity> customers = spm.getAllCustomers();

                    // With no customers, a message is shown and no file is written.
                    if (customers != null && !customers.isEmpty()) {

                        CsvModel csvModel = new CsvModel();
                        csvModel.setDateFormat("dd/MM/yyyy");
                        csvModel.setListData(customers);

                        List<String> fieldNames = new ArrayList<String>();
                        List<String> fieldTitles = new ArrayList<String>();

                        // Each title is paired with the field name at the same index. Dotted names
                        // go through the customer's detail record.
                        fieldNames.add("name");
                        fieldTitles.add("Customer Name");
                        fieldNames.add("customerDetailId.streetBilling");
                        fieldTitles.add("Street");
                        fieldNames.add("customerDetailId.suburbBilling");
                        fieldTitles.add("Suburb");
                        fieldNames.add("customerDetailId.cityBilling");
                        fieldTitles.add("City");
                        fieldNames.add("customerDetailId.zipCodeBilling");
                        fieldTitles.add("Postal Code");
                        fieldNames.add("customerDetailId.country");
                        fieldTitles.add("Country");
                        fieldNames.add("email");
                        fieldTitles.add("Email");
                        fieldNames.add("description");
                        fieldTitles.add("Description");
                        fieldNames.add("customerDetailId.allPhone");
                        fieldTitles.add("Phone");
                        fieldNames.add("customerDetailId.allMobile");
                        fieldTitles.add("Mobile");
                        fieldNames.add("customerDetailId.allFax");
                        fieldTitles.add("Fax");
                        fieldNames.add("activeJobs");
                        fieldTitles.add("Active jobs");
                        fieldNames.add("completedJobs");
                        fieldTitles.add("Completed jobs");
                        fieldNames.add("notStartedJobs");
                        fieldTitles.add("Not started jobs");

                        csvModel.setFieldTitles(fieldTitles);
                        csvModel.setFieldNames(fieldNames);

                        CsvExport csvExport = new CsvExport(csvModel);

                        // The file is overwritten with the exported text.
                        FileWriter fw = new FileWriter(file);
                        fw.write(csvExport.export());
                        fw.close();

                    } else {
                        JOptionPane.showMessageDialog(AlnenorFrame.getInstance(),
                                "There are no customers at the moment.",
                                "Information",
                                JOptionPane.INFORMATION_MESSAGE);
                    }

                } catch (Exception ex) {
                    Main.handleAppError(AlnenorFrame.getInstance(), ex);
                    return;

                } finally {
                    GenericProcessingDialog.hideProgress();
                }
            }
        };

        thread.start();

    }
}
