/*
 * Sends one invoice as a PDF attachment over SMTP to a customer's stored email address.
 * sendInvoice builds the connection properties, a fixed plain-text body naming the customer and
 * the customer's agency, a session that logs in as the fixed sender account, and a two-part MIME
 * message made of the body plus the attachment. It then sends the message synchronously. Failures
 * while building or sending the message are thrown to the caller.
 */
package alnenor.desktop.controller.invoice;

import com.sun.net.ssl.internal.ssl.Provider;

import java.io.ByteArrayOutputStream;
import java.security.Security;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.customer.CustomerEntity;

public class SmtpGmail {

    /**
     * Default host and port, used when the smtp.host or smtp.port system properties are unset; 465
     * is the implicit-SSL SMTP port.
     */
    private static final String SMTP_HOST_NAME = "smtp.gmail.com";
    private static final String SMTP_PORT = "465";
    private static final String SENDER = "invoices@mailer.example";
    private static final String SENDER_NAME = "Jobsheet Invoices (no reply)";
    private static final String PASSWORD = "<SMTP_PASSWORD>";
    /**
     * Socket factory class set when SSL is on, so the connection is encrypted from its first byte.
     */
    private static final String SSL_FACTORY = "javax.net.ssl.SSLSocketFactory";

    /**
     * customer must be non-null and must have an agency, because the body reads the agency's name
     * and email. out holds the finished PDF bytes, and filename names both the attachment and the
     * subject line.
     */
    public static void sendInvoice(CustomerEntity customer, String filename, ByteArrayOutputStream out)
            throws Exception {

        // setup provider
        Security.addProvider(new Provider());
        // setup properties
        Properties props = new Properties();
        // Host, port and SSL come from system properties (smtp.host, smtp.port, smtp.ssl), defaulting
        // to the constants; smtp.ssl=false drops the SSL socket factory for a plain local server.
        String port = System.getProperty("smtp.port", SMTP_PORT);
        props.put("mail.smtp.host", System.getProperty("smtp.host", SMTP_HOST_NAME));
        // Authentication is always requested, whichever host is configured, and is answered by the
        // Authenticator below.
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.port", port);
        if (!"false".equals(System.getProperty("smtp.ssl", "true"))) {
            // The socket factory port must match the SMTP port so the SSL socket opens on it.
            props.put("mail.smtp.socketFactory.port", port);
            props.put("mail.smtp.socketFactory.class", SSL_FACTORY);
            // With fallback turned off, a failed SSL connection is not retried as a plain socket.
            props.put("mail.smtp.socketFactory.fallback", "false");
        }

        AgencyEntity agency = customer.getAgencyId();

        // Only one recipient is used: the customer's stored email, which InternetAddress can
        // reject with an AddressException if it cannot be parsed.
        String[] recipients = new String[]{customer.getEmail()};

        //Building the body
        StringBuffer sb = new StringBuffer();
        sb.append("Hello " + customer.getName() + ",\n\n");
        sb.append("Attached is an invoice from " + agency.getBizName() + ".\n\n");
        sb.append("This is an automatically generated email. To reply, please email " + agency.getEmail()
                + " at " + agency.getBizName() + ".\n\n");
        sb.append("Thanks for your business.\n\n");
        sb.append("Best Regards,\n\n");
        sb.append("Jobsheet Team - NZ & AU\n\n");

        // The body is stamped with the send date in the long date format.
        String date = Formats.LONG_DATE_FORMAT.format(DateTimeUtil.getNow());
        sb.append(date + "\n\n\n");

        sb.append("For more information on Jobsheet services go to www.invoicing-app.example\n\n");
        sb.append("------------------\n\n");

        // authenticate with the sender account and get the Session
        Authenticator auth = new Authenticator() {
            // Called by the session when the server asks for credentials, and returns the fixed
            // sender account.
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(SENDER, PASSWORD);
            }
        };

        Session session = Session.getInstance(props, auth);

        // create a message
        Message msg = new MimeMessage(session);

        // set the from address
        InternetAddress addressFrom = new InternetAddress(SENDER, SENDER_NAME);
        // The sender name is shown as the display name beside the sender address.
        msg.setFrom(addressFrom);

        InternetAddress[] addressTo = new InternetAddress[recipients.length];
        for (int i = 0; i < recipients.length; i++) {
            addressTo[i] = new InternetAddress(recipients[i]);
        }
        msg.setRecipients(Message.RecipientType.TO, addressTo);

        // Setting the Subject and append attachment
        msg.setSubject("Jobsheet Invoice - " + filename);

        Multipart mm = new MimeMultipart();

        // Set the content
        BodyPart mbp = new MimeBodyPart();
        // The first part is the body text, declared as UTF-8 so that non-ASCII customer or agency
        // names come through intact.
        mbp.setContent(sb.toString(), "text/plain;charset=UTF-8");
        mm.addBodyPart(mbp);

        // Append atachments.
        mbp = new MimeBodyPart();
        // The second part holds the PDF bytes copied out of the stream; setFileName sets the
        // attachment name the recipient sees.
        DataSource source = new ByteArrayDataSource(out.toByteArray(), "application/pdf");
        mbp.setDataHandler(new DataHandler(source));
        mbp.setFileName(filename);
        mm.addBodyPart(mbp);

        msg.setContent(mm);

        // send the message
        msg.saveChanges();
        // Transport.send blocks until the server accepts or rejects the message, so a slow server
        // delays the calling thread.
        Transport.send(msg);
    }

}
