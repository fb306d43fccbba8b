/*
 * Stand-in for the program's outside servers, on localhost only: the sync server's four SOAP
 * services (authentication, registration = the licence server, data = the backup vault, mailbox),
 * the SMS gateway (/ota/message), Xero (/xero, XeroStub) and an SMTP server (GreenMail). The
 * program reaches the fixed hosts of its WSDL URLs and the gateway through this server acting as
 * its HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<stub.port>): the JDK's HTTP server routes
 * proxy-style requests by path, so each service is published at the path of its WSDL URL.
 * The static methods below are for tests only: they queue what a test wants the server to hand
 * out, change a flag, and read back what the program sent.
 */
package alnenor.stub;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.ws.Endpoint;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpServer;

public class StubServer {

    /** Per agency: what a test queued for the program, and what the program sent. */
    static class Agency {
        final Map<String, String> vault = new ConcurrentHashMap<String, String>();
        final List<String> quotes = new CopyOnWriteArrayList<String>();
        final List<String> jobStatuses = new CopyOnWriteArrayList<String>();
        final List<String> lineItems = new CopyOnWriteArrayList<String>();
        final List<BigInteger> completedTasks = new CopyOnWriteArrayList<BigInteger>();
        volatile int credits = 0;
        volatile String resendFrom = null;
    }

    static final Map<Long, Agency> agencies = new ConcurrentHashMap<Long, Agency>();
    static final Map<String, Long> sessions = new ConcurrentHashMap<String, Long>();
    static final List<String> errorReports = new CopyOnWriteArrayList<String>();
    static final List<String> smsMessages = new CopyOnWriteArrayList<String>();

    // What a trial account has; only setFlags changes it.
    static volatile boolean inTrial = true, vaultEnabled = true, mobileEnabled = true, liveLinked = false, franchised = false;
    static volatile long syncDelay = 2 * 60 * 1000, mailboxDelay = 2 * 60 * 1000;

    private static HttpServer server;
    private static GreenMail greenMail;

    public static void main(String[] args) throws Exception {
        int port = start(Integer.getInteger("stub.port", 8642), Integer.getInteger("stub.smtp.port", 3025));
        System.out.println("Stand-in server: HTTP (proxy for the sync server and SMS gateway) on 127.0.0.1:" + port
                + ", SMTP on 127.0.0.1:" + Integer.getInteger("stub.smtp.port", 3025));
    }

    /** Starts every part on localhost; returns the HTTP port (0 asks for a free one). */
    public static synchronized int start(int port, int smtpPort) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Endpoint.create(new AuthenticationStub()).publish(server.createContext("/SyncAuthChannel/AuthenticationChannelService"));
        Endpoint.create(new RegistrationStub()).publish(server.createContext("/RegistrationChannel/RegistrationChannelService"));
        Endpoint.create(new VaultStub()).publish(server.createContext("/SyncDataChannel/SyncDataChannelService"));
        Endpoint.create(new MailboxStub()).publish(server.createContext("/SyncMailboxChannel/SyncMailboxChannelService"));
        // SMS gateway: 200 to GET (the program's availability check), each POSTed message recorded.
        server.createContext("/ota/message", exchange -> {
            if ("POST".equals(exchange.getRequestMethod())) {
                try (InputStream in = exchange.getRequestBody()) {
                    smsMessages.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.createContext("/xero", new XeroStub());
        server.start();

        greenMail = new GreenMail(new ServerSetup(smtpPort, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        greenMail.start();
        return server.getAddress().getPort();
    }

    static Agency agency(Long agencyId) {
        return agencies.computeIfAbsent(agencyId == null ? 0L : agencyId, id -> new Agency());
    }

    /** The agency a session was given to, or null for an unknown session. */
    static Agency bySession(byte[] sessionId) {
        Long agencyId = sessionId == null ? null : sessions.get(Base64.getEncoder().encodeToString(sessionId));
        return agencyId == null ? null : agency(agencyId);
    }

    // ---- For tests only ----

    public static void setFlags(boolean inTrial, boolean vaultEnabled, boolean mobileEnabled, boolean liveLinked, boolean franchised) {
        StubServer.inTrial = inTrial;
        StubServer.vaultEnabled = vaultEnabled;
        StubServer.mobileEnabled = mobileEnabled;
        StubServer.liveLinked = liveLinked;
        StubServer.franchised = franchised;
    }

    /** Queues a call-centre quote (the string form EntityUtil.deserialize reads) for syncJobs. */
    public static void queueQuote(long agencyId, String quote) {
        agency(agencyId).quotes.add(quote);
    }

    /** Queues a line item a mobile staff entered (the form EntityUtil.deserialize reads) for getLineItems. */
    public static void queueLineItem(long agencyId, String lineItem) {
        agency(agencyId).lineItems.add(lineItem);
    }

    /** Queues the id of a task a mobile staff completed for getCompletedTasks. */
    public static void queueCompletedTask(long agencyId, BigInteger taskId) {
        agency(agencyId).completedTasks.add(taskId);
    }

    /** Delays (ms) the sign-in service hands out for the back-up and mailbox passes. */
    public static void setDelays(long syncDelay, long mailboxDelay) {
        StubServer.syncDelay = syncDelay;
        StubServer.mailboxDelay = mailboxDelay;
    }

    /** The vault's next clientToServer answers this transaction id: resend the rows after it. */
    public static void askResendFrom(long agencyId, long transId) {
        agency(agencyId).resendFrom = String.valueOf(transId);
    }

    /** Forgets every session, as when they expire: the vault answers noaccess from then on. */
    public static void endSessions() {
        sessions.clear();
    }

    public static void setCredits(long agencyId, int credits) {
        agency(agencyId).credits = credits;
    }

    /** The agency's backed-up rows (EntityUtil's string form), keyed by class and id. */
    public static Map<String, String> vault(long agencyId) {
        return agency(agencyId).vault;
    }

    /** What the mailbox still holds for the agency: line items, then completed task ids. */
    public static List<Object> mailbox(long agencyId) {
        List<Object> mail = new ArrayList<Object>(agency(agencyId).lineItems);
        mail.addAll(agency(agencyId).completedTasks);
        return mail;
    }

    /** Statuses syncJobStatus received, as "jobId:status:notes". */
    public static List<String> jobStatuses(long agencyId) {
        return new ArrayList<String>(agency(agencyId).jobStatuses);
    }

    /** Error reports received, as "agencyId|version|errId|details". */
    public static List<String> errorReports() {
        return new ArrayList<String>(errorReports);
    }

    /** Bodies of the messages POSTed to the SMS gateway. */
    public static List<String> smsMessages() {
        return new ArrayList<String>(smsMessages);
    }

    public static GreenMail greenMail() {
        return greenMail;
    }
}
