package alnenor.desktop.sync.xero;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.QueryActionType;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.invoice.InvoiceEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.lineitem.LineItemProductEntity;
import alnenor.desktop.entity.lineitem.LineItemTimeEntity;
import alnenor.desktop.entity.sequence.BizSequenceEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.view.popup.top.SyncBackupPopup;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.top.HeaderPanel;

/**
 * Singleton that owns the background Xero sync thread, in the style of Xero's classic XML API.
 * While Main.XERO_KEY is set, each pass (every getSyncInterval() minutes, or at once on a wakeup)
 * puts new or modified customers as contacts, puts invoices not yet in Xero, and marks paid the
 * invoices Xero reports as PAID.
 *
 * Requests, all to BASE + Main.XERO_API_PATH, where BASE is the system property xero.url
 * (default Main.XERO_URL). Every request carries the query parameters
 * apiKey=Main.XERO_API_KEY&xeroKey=the agency's key (URL-encoded). Bodies are UTF-8
 * "application/xml"; dates are local yyyy-MM-dd, times UTC yyyy-MM-ddTHH:mm:ss.
 * - checkXeroKey: GET /contacts?apiKey=..&xeroKey=KEY&updatedAfter=NOW (no body).
 * - contact: POST /contacts?apiKey=..&xeroKey=.. (creates, or updates the ContactID given)
 *   <Contacts><Contact>[<ContactID>id</ContactID>]<Name/>[<EmailAddress/>]</Contact></Contacts>
 *   reply: Response/Contacts/Contact/ContactID and UpdatedDateUTC.
 * - invoice: PUT /invoices?apiKey=..&xeroKey=.. (one invoice per request)
 *   <Invoices><Invoice><Type>ACCREC</Type><Contact><ContactID/> (or <Name/> when the customer
 *   has no ContactID)</Contact><Date/><DueDate/><InvoiceNumber/>[<Reference/>]
 *   <Status>AUTHORISED</Status><LineAmountTypes>Exclusive</LineAmountTypes><LineItems>
 *   <LineItem><Description/><Quantity/><UnitAmount/><TaxAmount/><LineAmount/></LineItem>...
 *   </LineItems><SubTotal/><TotalTax/><Total/></Invoice></Invoices>
 *   reply: Response/Invoices/Invoice/InvoiceID and UpdatedDateUTC.
 * - payments: GET /invoices?apiKey=..&xeroKey=..[&modifiedSince=last pass start] (no body)
 *   reply: Response/Invoices/Invoice with InvoiceID, Status (PAID when paid), UpdatedDateUTC.
 *   Answering every invoice regardless of modifiedSince is also correct.
 * A good reply is HTTP 200 with Response/Status OK. Anything else is an error; its reason is the
 * text of the first Message element in the reply, else the HTTP status.
 */
public class XeroManager {
	/**
	 * 10 minutes.
	 */
	private static final long SYNC_DELAY = 10 * 60000;	// between passes while there is a key
	private static final long IDLE_DELAY = 60000;		// between checks for a key
	private static final int TIMEOUT = 30000;

	/**
	 * Static, but set by the constructor, so it is null until getInstance first runs.
	 */
	private static AlnenorPersistenceManager spm;

	private XeroSyncThread xeroTask;
	/**
	 * Loaded lazily from the database by both getLastSyncedTime and the thread.
	 */
	private BizSequenceEntity lastSyncedTime;
	// True until a request fails to reach Xero; then whatever the last request found.
	private volatile boolean xeroConnected = true;

	private volatile SyncBackupPopup syncBackupPopup;

	private static XeroManager instance;

	private XeroManager() {
		spm = AlnenorPersistenceManager.getInstance();
	}

	/**
	 * synchronized so threads racing on the first call share one instance.
	 */
	public static synchronized XeroManager getInstance() {
		if (instance == null)
			instance = new XeroManager();
		return instance;
	}

	/**
	 * Starts the thread unless one is running. It idles while there is no Xero key.
	 */
	public synchronized void start() {
		// A thread that was shut down reports not running, so a new one starts while the old one
		// may still be finishing its pass.
		if (xeroTask == null || !xeroTask.isRunning()) {
			xeroTask = new XeroSyncThread();
			xeroTask.start();
		}
	}

	public synchronized void shutdown() {
		if (xeroTask != null && xeroTask.isRunning())
			xeroTask.shutdown();
	}

	/**
	 * Minutes between passes.
	 */
	public long getSyncInterval() {
		return SYNC_DELAY / 60000;
	}

	public boolean isXeroConnected() {
		return xeroConnected;
	}

	/**
	 * Runs a pass at once; the popup's spinner is removed when the pass ends.
	 */
	public void wakeupXeroSync(SyncBackupPopup syncBackupPopup) {
		// Stored before the interrupt so the end of the pass finds it; with no thread running, the
		// spinner goes at once.
		this.syncBackupPopup = syncBackupPopup;
		if (!wakeup())
			removeSpinner();
	}

	public void wakeupPutContact() {
		wakeup();
	}

	public void wakeupPutInvoice() {
		wakeup();
	}

	private synchronized boolean wakeup() {
		if (xeroTask != null && xeroTask.isRunning()) {
			// Cuts the sleep short so a pass starts now. If this lands during a pass and the flag
			// is still set when sleep is reached, the sleep ends at once and another pass follows.
			xeroTask.interrupt();
			return true;
		}
		return false;
	}

	private void removeSpinner() {
		try {
			// Read and cleared together so the spinner is removed only once.
			SyncBackupPopup popup = syncBackupPopup;
			syncBackupPopup = null;
			if (popup != null)
				popup.removeSpinner();
		} catch (Exception e) {}
	}

	/**
	 * Returns the epoch (time 0) when Xero was never synced. On error the current time is
	 * returned after the error is reported.
	 */
	public Date getLastSyncedTime() {
		Date date = new Date();
		try {
			if (lastSyncedTime == null)
				lastSyncedTime = spm.getLastSyncedTime();
			// Stored as milliseconds since the epoch.
			if (lastSyncedTime == null || lastSyncedTime.getCodeValue() == null)
				date.setTime(0);
			else
				date.setTime(lastSyncedTime.getCodeValue());
		} catch (Exception ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
		return date;
	}

	/**
	 * Asks Xero whether the key is good: "ok", or the reason it is not.
	 */
	public String checkXeroKey(String xeroKey) {
		try {
			// Contacts updated after now keep the reply small; only whether the call succeeds
			// matters.
			call("GET", "/contacts", xeroKey, "&updatedAfter=" + URLEncoder.encode(formatUTC(DateTimeUtil.getNow()), "UTF-8"), null);
			return "ok";
		} catch (Exception ex) {
			return ex.getMessage() != null ? ex.getMessage() : ex.toString();
		}
	}

	/**
	 * Sends one request and returns the parsed reply when it is HTTP 200 with Status OK.
	 */
	private Document call(String method, String resource, String xeroKey, String params, String body) throws Exception {
		// params must be empty or start with "&" and be URL-encoded already. A null key is sent as
		// an empty value.
		URL url = new URL(System.getProperty("xero.url", Main.XERO_URL) + Main.XERO_API_PATH + resource
				+ "?apiKey=" + URLEncoder.encode(Main.XERO_API_KEY, "UTF-8")
				+ "&xeroKey=" + URLEncoder.encode(xeroKey == null ? "" : xeroKey, "UTF-8") + params);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		urlConn.setRequestMethod(method);
		urlConn.setConnectTimeout(TIMEOUT);
		urlConn.setReadTimeout(TIMEOUT);
		urlConn.setUseCaches(false);
		int code;
		try {
			if (body != null) {
				urlConn.setDoOutput(true);
				urlConn.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
				OutputStream out = urlConn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Sends the request. An IOException here means Xero was not reached; an HTTP error
			// status is not an IOException.
			code = urlConn.getResponseCode();
		} catch (IOException ex) {
			xeroConnected = false;
			throw new Exception("Xero is not available: " + ex.getMessage(), ex);
		}
		// Any HTTP answer counts as reaching Xero.
		xeroConnected = true;

		Document doc = null;
		// For codes of 400 and up, getInputStream throws, so the body comes from the error stream,
		// which may be null.
		InputStream in = code < 400 ? urlConn.getInputStream() : urlConn.getErrorStream();
		if (in != null) {
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// A reply carrying a DOCTYPE fails to parse and is treated as having no body.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				// A failed parse leaves doc null, and the error then names only the HTTP status.
				doc = factory.newDocumentBuilder().parse(in);
			} catch (Exception ex) {
			} finally {
				in.close();
			}
		}
		// Status must be a direct child of the root.
		if (code == HttpURLConnection.HTTP_OK && doc != null
				&& "OK".equalsIgnoreCase(childText(doc.getDocumentElement(), "Status")))
			return doc;

		// The first Message anywhere in the reply, in document order.
		NodeList messages = doc == null ? null : doc.getElementsByTagName("Message");
		if (messages != null && messages.getLength() > 0)
			throw new Exception(messages.item(0).getTextContent().trim());
		throw new Exception("Xero answered " + code + " " + urlConn.getResponseMessage());
	}

	/**
	 * Searches the whole reply in document order; a missing element is an error, not null.
	 */
	private static Element firstElement(Document doc, String name) throws Exception {
		NodeList list = doc.getElementsByTagName(name);
		if (list.getLength() == 0)
			throw new Exception("Xero answered no " + name);
		return (Element) list.item(0);
	}

	/**
	 * Text of the element's direct child of that name, or null.
	 */
	private static String childText(Element element, String name) {
		// Direct children only, so a Status nested inside an Invoice is not read as the reply's
		// Status.
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getNodeName()))
				return node.getTextContent().trim();
		}
		return null;
	}

	private static void tag(StringBuffer xml, String name, Object value) {
		if (value == null)
			return;
		// '&' is replaced first so the '&' of "&lt;" is not escaped again: "A&B <x>" becomes
		// "A&amp;B &lt;x&gt;". A null value adds no element at all.
		String text = value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		xml.append('<').append(name).append('>').append(text).append("</").append(name).append('>');
	}

	private static String formatUTC(Date date) {
		// A new SimpleDateFormat on each call, since one instance is not safe to share between
		// threads.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}

	private static String formatDate(Date date) {
		// Local time zone, date only; null stays null so tag leaves the element out.
		return date == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * Xero's UpdatedDateUTC, e.g. 2013-10-14T07:32:05.123, stored as 2013-10-14 07:32:05.
	 */
	private static String toUpdatedDate(String updatedDateUTC) {
		if (updatedDateUTC == null)
			return null;
		String date = updatedDateUTC.replace('T', ' ');
		// Values of 19 characters or fewer are kept whole, with only the 'T' replaced.
		return date.length() > 19 ? date.substring(0, 19) : date;
	}

	/**
	 * The running flag is volatile; shutdown also interrupts the sleep, so the thread ends after
	 * the current pass.
	 */
	private class XeroSyncThread extends Thread {
		private volatile boolean running = true;

		XeroSyncThread() {
			// A daemon thread does not keep the JVM alive at exit.
			setDaemon(true);
		}

		public void shutdown() {
			running = false;
			interrupt();
		}

		public boolean isRunning() {
			return running;
		}

		public void run() {
			System.out.println("--------------------Xero thread started--------------------");

			while (running) {
				// Read once per pass, so a key changed mid-pass is used from the next pass on.
				String xeroKey = Main.XERO_KEY;
				long delay = IDLE_DELAY;
				if (xeroKey != null) {
					delay = SYNC_DELAY;
					try {
						// The pass start is stored, so the next payments query misses nothing
						// paid while this pass ran. A failed pass keeps the old time.
						Date date = DateTimeUtil.getNow();
						putContacts(xeroKey);
						putInvoices(xeroKey);
						getPayments(xeroKey);

						if (lastSyncedTime == null)
							lastSyncedTime = spm.getLastSyncedTime();
						// With no stored sequence row the time is not saved, and getPayments keeps
						// asking for every invoice.
						if (lastSyncedTime != null) {
							lastSyncedTime.setCodeValue(date.getTime());
							List<EntityAction> actions = new ArrayList<EntityAction>();
							actions.add(new EntityAction(QueryActionType.MERGE, lastSyncedTime));
							spm.batchUpdateNoSync(actions);
						}

						try {
							// A failed header refresh does not undo the pass.
							HeaderPanel.getInstance().refreshSyncedTime(date);
						} catch (Exception e) {}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				// Runs after every loop, with or without a key and whether or not the pass failed.
				removeSpinner();
				try {
					// An interrupt ends the sleep early; after shutdown the loop test then ends
					// the thread.
					Thread.sleep(delay);
				} catch (InterruptedException ex) {}
			}
		}

		/**
		 * New customers and customers modified since their last put.
		 */
		private void putContacts(String xeroKey) throws Exception {
			for (CustomerEntity customer : spm.findNonxeroCustomers()) {
				try {
					StringBuffer xml = new StringBuffer("<Contacts><Contact>");
					// Omitted for a customer never put, so Xero creates the contact; when present,
					// the contact is updated.
					tag(xml, "ContactID", customer.getXeroId());
					tag(xml, "Name", customer.getName());
					tag(xml, "EmailAddress", customer.getEmail());
					xml.append("</Contact></Contacts>");

					Element contact = firstElement(call("POST", "/contacts", xeroKey, "", xml.toString()), "Contact");
					String contactId = childText(contact, "ContactID");
					if (contactId == null || contactId.length() == 0)
						throw new Exception("Xero answered no ContactID");
					customer.setXeroId(contactId);
					customer.setUpdatedDateUTC(toUpdatedDate(childText(contact, "UpdatedDateUTC")));
					// Cleared so the customer is not put again until it changes.
					customer.setModified(false);
					spm.merge(customer);
				} catch (Exception ex) {
					// One refused record does not hold up the others; a lost connection ends the pass.
					if (!xeroConnected)
						throw ex;
					ex.printStackTrace();
				}
			}
		}

		/**
		 * Invoices with no Xero id, with their line items.
		 */
		private void putInvoices(String xeroKey) throws Exception {
			List<InvoiceEntity> invoices = spm.findNonxeroInvoices();
			if (invoices.isEmpty())
				return;
			// A cached invoice may not list the line items merged into it after it was created
			// (AddInvoiceTask), so the items are found from their own side.
			Map<BigInteger, List<LineItemEntity>> invoiceItems = new HashMap<BigInteger, List<LineItemEntity>>();
			// Items with no invoice are skipped; the rest are grouped by invoice id.
			for (LineItemEntity item : spm.getItemSales(null, null)) {
				if (item.getInvoiceId() == null)
					continue;
				List<LineItemEntity> items = invoiceItems.get(item.getInvoiceId().getInvoiceId());
				if (items == null) {
					items = new ArrayList<LineItemEntity>();
					invoiceItems.put(item.getInvoiceId().getInvoiceId(), items);
				}
				items.add(item);
			}

			for (InvoiceEntity invoice : invoices) {
				try {
					List<LineItemEntity> items = invoiceItems.get(invoice.getInvoiceId());
					// An invoice with no items is still sent, with empty LineItems.
					if (items == null)
						items = new ArrayList<LineItemEntity>();
					CustomerEntity customer = invoice.getCustomerId();
					StringBuffer xml = new StringBuffer("<Invoices><Invoice><Type>ACCREC</Type><Contact>");
					// A customer whose put failed has no ContactID, so its name is sent instead.
					if (customer.getXeroId() != null)
						tag(xml, "ContactID", customer.getXeroId());
					else
						tag(xml, "Name", customer.getName());
					xml.append("</Contact>");
					tag(xml, "Date", formatDate(invoice.getCreatedTimestamp()));
					tag(xml, "DueDate", formatDate(invoice.getDueTimestamp()));
					tag(xml, "InvoiceNumber", invoice.getInvoiceRef());
					// An empty PO number leaves Reference out.
					if (invoice.getPoNo() != null && invoice.getPoNo().length() > 0)
						tag(xml, "Reference", invoice.getPoNo());
					xml.append("<Status>AUTHORISED</Status><LineAmountTypes>Exclusive</LineAmountTypes><LineItems>");
					for (LineItemEntity item : items) {
						BigDecimal quantity = null;
						BigDecimal unitAmount = null;
						if (item instanceof LineItemTimeEntity) {
							quantity = ((LineItemTimeEntity) item).getHours();
							unitAmount = ((LineItemTimeEntity) item).getRate();
						} else if (item instanceof LineItemProductEntity) {
							quantity = ((LineItemProductEntity) item).getQuantity();
							unitAmount = ((LineItemProductEntity) item).getSellPrice();
						}
						// Xero wants Quantity x UnitAmount = LineAmount; other items go as one unit.
						if (quantity == null || unitAmount == null
								|| quantity.multiply(unitAmount).compareTo(item.getLineTotal()) != 0) {
							// compareTo ignores scale: 1.5 hours at 80.00 is 120.000, equal to
							// 120.00, so it is kept; a line total of 125.00 goes as 1 x 125.00.
							quantity = BigDecimal.ONE;
							unitAmount = item.getLineTotal();
						}
						// Tax as AddInvoiceTask works it out, so the lines add up to the invoice.
						BigDecimal taxAmount = BigDecimal.ZERO;
						try {
							// HALF_UP to cents, e.g. 12.35 x 0.15 = 1.8525 gives 1.85. A failure
							// here, such as a missing tax type, leaves the tax at 0.
							taxAmount = item.getLineTotal().multiply(BigDecimal.valueOf(item.getTaxTypeId().getTaxRateValue())).setScale(2, BigDecimal.ROUND_HALF_UP);
						} catch (Exception ex) {}
						String description = item.getDescription();
						// The tracking number stands in for an empty description; if both are
						// null, Description is left out.
						if (description == null || description.length() == 0)
							description = item.getTrackingNo();

						xml.append("<LineItem>");
						tag(xml, "Description", description);
						// toPlainString avoids exponent forms like 1E+2.
						tag(xml, "Quantity", quantity.toPlainString());
						tag(xml, "UnitAmount", unitAmount.toPlainString());
						tag(xml, "TaxAmount", taxAmount.toPlainString());
						tag(xml, "LineAmount", item.getLineTotal().toPlainString());
						xml.append("</LineItem>");
					}
					xml.append("</LineItems>");
					// The totals come from the invoice, not from summing the lines sent.
					tag(xml, "SubTotal", invoice.getSubTotal().toPlainString());
					tag(xml, "TotalTax", invoice.getGstSum().toPlainString());
					tag(xml, "Total", invoice.getTotal().toPlainString());
					xml.append("</Invoice></Invoices>");

					Element reply = firstElement(call("PUT", "/invoices", xeroKey, "", xml.toString()), "Invoice");
					String invoiceId = childText(reply, "InvoiceID");
					if (invoiceId == null || invoiceId.length() == 0)
						throw new Exception("Xero answered no InvoiceID");
					// Storing the id keeps the invoice out of later puts.
					invoice.setXeroId(invoiceId);
					invoice.setUpdatedDateUTC(toUpdatedDate(childText(reply, "UpdatedDateUTC")));
					spm.merge(invoice);
				} catch (Exception ex) {
					if (!xeroConnected)
						throw ex;
					ex.printStackTrace();
				}
			}
		}

		/**
		 * Marks paid here the invoices Xero has as PAID, asking only for those changed since the
		 * last pass began.
		 */
		private void getPayments(String xeroKey) throws Exception {
			if (lastSyncedTime == null)
				lastSyncedTime = spm.getLastSyncedTime();
			String params = "";
			// A null or 0 time sends no filter, so every invoice is asked for.
			if (lastSyncedTime != null && lastSyncedTime.getCodeValue() != null && lastSyncedTime.getCodeValue() != 0)
				params = "&modifiedSince=" + URLEncoder.encode(formatUTC(new Date(lastSyncedTime.getCodeValue())), "UTF-8");

			NodeList invoices = call("GET", "/invoices", xeroKey, params, null).getElementsByTagName("Invoice");
			for (int i = 0; i < invoices.getLength(); i++) {
				Element reply = (Element) invoices.item(i);
				// Only PAID counts; nothing here ever unmarks a paid invoice.
				if (!"PAID".equalsIgnoreCase(childText(reply, "Status")))
					continue;
				// An InvoiceID unknown here gives null and is skipped.
				InvoiceEntity invoice = spm.findXeroInvoice(childText(reply, "InvoiceID"));
				if (invoice != null && !invoice.getPaid()) {
					invoice.setPaid(true);
					invoice.setUpdatedDateUTC(toUpdatedDate(childText(reply, "UpdatedDateUTC")));
					spm.merge(invoice);
				}
			}
		}
	}
}
