/*
 * Stand-in for Xero's accounting API, in the classic XML form that the program's
 * alnenor.desktop.sync.xero.XeroManager calls at <xero.url>/api.xro/1.0 (the program is pointed at
 * http://127.0.0.1:<stub.port>/xero). It keeps in memory the contacts and invoices the program puts,
 * gives them ids, and reports each invoice as AUTHORISED, or PAID once a test marked it paid. A key
 * is taken when it has 30 characters, as the program stores keys; any other is refused.
 */
package alnenor.stub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class XeroStub implements HttpHandler {
    /** Contact id to name; invoice id to the Invoice element the program put; paid invoice ids. */
    static final Map<String, String> contacts = new ConcurrentHashMap<String, String>();
    static final Map<String, String> invoices = new ConcurrentHashMap<String, String>();
    static final Set<String> paid = ConcurrentHashMap.newKeySet();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        int code = 200;
        String reply;
        try (InputStream in = exchange.getRequestBody()) {
            if (query == null || !query.matches("(.*&)?xeroKey=[^&]{30}(&.*)?")) {
                code = 401;
                reply = "<ApiException><Message>The Xero key is not valid</Message></ApiException>";
            } else if (path.endsWith("/contacts") && "GET".equals(method)) {
                StringBuilder xml = new StringBuilder("<Contacts>");
                for (Map.Entry<String, String> contact : contacts.entrySet()) {
                    xml.append("<Contact><ContactID>").append(contact.getKey()).append("</ContactID><Name>")
                            .append(escape(contact.getValue())).append("</Name></Contact>");
                }
                reply = ok(xml.append("</Contacts>"));
            } else if (path.endsWith("/contacts") && "POST".equals(method)) {
                Element contact = element(in, "Contact");
                String id = text(contact, "ContactID");
                if (id == null) {
                    id = UUID.randomUUID().toString();
                }
                contacts.put(id, String.valueOf(text(contact, "Name")));
                reply = ok("<Contacts><Contact><ContactID>" + id + "</ContactID><UpdatedDateUTC>" + now()
                        + "</UpdatedDateUTC></Contact></Contacts>");
            } else if (path.endsWith("/invoices") && "PUT".equals(method)) {
                String invoice = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                String id = UUID.randomUUID().toString();
                invoices.put(id, invoice);
                reply = ok("<Invoices>" + invoice(id) + "</Invoices>");
            } else if (path.endsWith("/invoices") && "GET".equals(method)) {
                // Every invoice, whatever modifiedSince asks.
                StringBuilder xml = new StringBuilder("<Invoices>");
                for (String id : invoices.keySet()) {
                    xml.append(invoice(id));
                }
                reply = ok(xml.append("</Invoices>"));
            } else {
                code = 404;
                reply = "<ApiException><Message>Not found: " + method + " " + path + "</Message></ApiException>";
            }
        } catch (Exception ex) {
            code = 400;
            reply = "<ApiException><Message>" + escape(String.valueOf(ex.getMessage())) + "</Message></ApiException>";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String ok(CharSequence content) {
        return "<Response><Status>OK</Status>" + content + "</Response>";
    }

    private static String invoice(String id) {
        return "<Invoice><InvoiceID>" + id + "</InvoiceID><Status>" + (paid.contains(id) ? "PAID" : "AUTHORISED")
                + "</Status><UpdatedDateUTC>" + now() + "</UpdatedDateUTC></Invoice>";
    }

    private static Element element(InputStream in, String name) throws Exception {
        Node node = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                .getElementsByTagName(name).item(0);
        if (node == null) {
            throw new Exception("No " + name + " given");
        }
        return (Element) node;
    }

    private static String text(Element element, String name) {
        Node node = element.getElementsByTagName(name).item(0);
        return node == null ? null : node.getTextContent().trim();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    // ---- For tests only ----

    /** The contacts put, by id: their names. */
    public static Map<String, String> contacts() {
        return contacts;
    }

    /** The invoices put, by id: the XML the program sent. */
    public static Map<String, String> invoices() {
        return invoices;
    }

    /** Marks an invoice paid, as when its payment is entered in Xero. */
    public static void markPaid(String invoiceId) {
        paid.add(invoiceId);
    }
}
