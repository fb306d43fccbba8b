/*
 * Checks XeroManager's sync against a local HTTP server that StubFixture starts; its address goes
 * into the xero.url system property. start() creates a trial database and persists one customer,
 * job, invoice and time line item in a single batch. The tests then run sync passes through
 * syncNow and read the results back from XeroStub and from the database. NAME_ASCENDING ordering
 * makes a_ run before b_: a_ needs Main.XERO_KEY still null and no earlier sync, and b_ sets the
 * key that every later pass uses. The customer, the invoice and the XeroManager singleton are
 * shared by both tests.
 */
package alnenor.desktop.sync.xero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import alnenor.common.enums.JobStatus;
import alnenor.common.enums.LineItemChannel;
import alnenor.common.util.Formats;
import alnenor.common.util.PropUtil;
import alnenor.common.util.QueryActionType;
import alnenor.desktop.StubFixture;
import alnenor.desktop.TrialFixture;
import alnenor.desktop.entity.customer.CustomerDetailEntity;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.invoice.InvoiceEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.lineitem.LineItemTimeEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.view.top.HeaderPanel;
import alnenor.stub.XeroStub;

/**
 * Xero sync against the Xero stand-in, and the pass with no key.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class XeroManagerTest {
    /**
     * Key that checkXeroKey accepts in b_; it is then written to Main.XERO_KEY for the passes that
     * follow.
     */
    private static final String KEY = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123";
    private static AlnenorPersistenceManager spm;
    private static CustomerEntity customer;
    private static InvoiceEntity invoice;

    @BeforeClass
    public static void start() throws Exception {
        TrialFixture.startDatabase();
        TrialFixture.signUpTrial();
        PropUtil.init("nzl");
        // The server's port is only known once it has started, so the Xero URL is built from it.
        int port = StubFixture.startServer();
        System.setProperty("xero.url", "http://127.0.0.1:" + port + "/xero");
        spm = AlnenorPersistenceManager.getInstance();

        CustomerDetailEntity detail = new CustomerDetailEntity();
        customer = new CustomerEntity();
        customer.setAgencyId(spm.getAgency());
        customer.setName("Bob Brown");
        customer.setEmail("bob@example.com");
        customer.setStatus((byte) 1);
        customer.setCreatedDate(new Date());
        customer.setCustomerDetailId(detail);
        JobEntity job = new JobEntity();
        job.setAgencyId(spm.getAgency());
        job.setName("Fix tap");
        job.setStatus(JobStatus.ACTIVE.value());
        job.setCreatedDate(new Date());
        invoice = new InvoiceEntity();
        invoice.setInvoiceRef("INV-1");
        invoice.setJobId(job);
        invoice.setCustomerId(customer);
        invoice.setCreatedTimestamp(new Date());
        invoice.setDueTimestamp(new Date());
        invoice.setCreatedMonth("2026-01");
        // Amounts chosen so the pushed XML can be matched exactly: 1.00 hour at 196.50 gives a
        // 196.50 line, 15% GST on 196.50 is 29.475 stored as 29.48, and 196.50 + 29.48 = 225.98.
        invoice.setSubTotal(new BigDecimal("196.50"));
        invoice.setGstSum(new BigDecimal("29.48"));
        invoice.setTotal(new BigDecimal("225.98"));
        LineItemTimeEntity item = new LineItemTimeEntity();
        item.setJobId(job);
        item.setInvoiceId(invoice);
        item.setTaxTypeId(spm.findQuoteTaxType("15%", "GST"));
        item.setItemType(0);
        item.setChannel(LineItemChannel.DESKTOP.value());
        item.setSubmitTimestamp(new Date());
        item.setHours(new BigDecimal("1.00"));
        item.setRate(new BigDecimal("196.50"));
        item.setLineTotal(new BigDecimal("196.50"));
        item.setDescription("Labour");
        List<EntityAction> actions = new ArrayList<EntityAction>();
        // Each entity is listed after the ones it refers to: detail before customer, customer and
        // job before invoice, invoice before item.
        for (Object entity : new Object[] {detail, customer, job, invoice, item}) {
            actions.add(new EntityAction(QueryActionType.PERSIST, entity));
        }
        spm.batchUpdate(actions);
    }

    @Test
    public void a_withNoKeyAPassPutsNothing() throws Exception {
        // With no key, starting the manager and running a pass must send nothing to Xero and store
        // no Xero ids.
        Main.XERO_KEY = null;
        XeroManager.getInstance().start();
        syncNow();
        assertTrue(XeroStub.contacts().isEmpty());
        // The customer is read back from the database so the check sees what the pass stored, not
        // the in-memory object.
        assertNull(((CustomerEntity) spm.find(CustomerEntity.class, customer.getCustomerId())).getXeroId());
        // The last synced time is still 0 ms, so the keyless pass recorded no sync time.
        assertEquals(0, XeroManager.getInstance().getLastSyncedTime().getTime());
        // A header built before a key was saved has no Xero section; a pass's refresh leaves it be.
        SwingUtilities.invokeAndWait(() -> new HeaderPanel("Agency").refreshSyncedTime(new Date()));
    }

    @Test
    public void b_syncPutsContactsAndInvoicesAndTakesPayments() throws Exception {
        // checkXeroKey reports by returning a message rather than throwing: the error text for a
        // rejected key, "ok" for an accepted one.
        assertEquals("The Xero key is not valid", XeroManager.getInstance().checkXeroKey("SHORTKEY"));
        assertEquals("ok", XeroManager.getInstance().checkXeroKey(KEY));
        Main.XERO_KEY = KEY;
        syncNow();
        // The Xero ids are stored back on the entities; the contact id keys XeroStub's contacts
        // map and must also appear as the invoice's Contact reference.
        String contactId = ((CustomerEntity) spm.find(CustomerEntity.class, customer.getCustomerId())).getXeroId();
        assertEquals("Bob Brown", XeroStub.contacts().get(contactId));
        String invoiceId = ((InvoiceEntity) spm.find(InvoiceEntity.class, invoice.getInvoiceId())).getXeroId();
        String put = XeroStub.invoices().get(invoiceId);
        assertTrue(put, put.contains("<Contact><ContactID>" + contactId + "</ContactID></Contact>"));
        assertTrue(put, put.contains("<InvoiceNumber>INV-1</InvoiceNumber>"));
        // Field-by-field check of the line, using the numbers set in start: quantity 1.00 at
        // 196.50 with tax 29.48.
        assertTrue(put, put.contains("<Description>Labour</Description><Quantity>1.00</Quantity><UnitAmount>196.50</UnitAmount><TaxAmount>29.48</TaxAmount>"));
        assertTrue(put, put.contains("<LineAmount>196.50</LineAmount></LineItem></LineItems><SubTotal>196.50</SubTotal><TotalTax>29.48</TotalTax>"));
        // A keyed pass also refreshes the header: the label and the last synced time formatted
        // with SYNC_DATETIME_FORMAT.
        assertTrue(hasText(HeaderPanel.getInstance(), "Last Xero sync:"));
        assertTrue(hasText(HeaderPanel.getInstance(), Formats.SYNC_DATETIME_FORMAT.format(XeroManager.getInstance().getLastSyncedTime())));

        // Payment flows the other way: once the server reports the invoice paid, the next pass
        // sets the local invoice's paid flag.
        XeroStub.markPaid(invoiceId);
        syncNow();
        assertTrue(((InvoiceEntity) spm.find(InvoiceEntity.class, invoice.getInvoiceId())).getPaid());
    }

    /**
     * "Sync now", twice: the second pass to take the spinner away began after the first wake,
     * so after the change the test made.
     */
    private static void syncNow() throws Exception {
        for (int i = 0; i < 2; i++) {
            StubFixture.wake(XeroManager.getInstance()::wakeupXeroSync);
        }
    }

    /**
     * Depth-first search of the component tree for a label or button whose text equals text
     * exactly; returns false when no descendant matches.
     */
    private static boolean hasText(Container c, String text) {
        for (Component child : c.getComponents()) {
            // && binds tighter than ||, so each line is a separate test, and the third recurses
            // into any nested container.
            if (child instanceof JLabel && text.equals(((JLabel) child).getText())
                    || child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())
                    || child instanceof Container && hasText((Container) child, text)) {
                return true;
            }
        }
        return false;
    }
}
