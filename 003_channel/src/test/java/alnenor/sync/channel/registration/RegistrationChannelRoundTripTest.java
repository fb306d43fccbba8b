package alnenor.sync.channel.registration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.net.URL;

import javax.jws.WebService;
import javax.xml.namespace.QName;
import javax.xml.ws.Endpoint;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One SOAP round trip of the registration port: a small implementation of the SEI is published on
 * localhost and called through the generated client service, so every request/response wrapper the
 * interface names (registerLicence, registerTrialResponse, isEmailExistingResponse included) and
 * the declared fault are exercised.
 */
public class RegistrationChannelRoundTripTest {

    private static final String NS = "http://registration.channel.sync.alnenor/";

    private static Endpoint endpoint;
    private static RegistrationChannel port;

    /**
     * targetNamespace, serviceName and portName must match what the client asks for: the QName
     * built in publish() and getRegistrationChannelPort. Changing one breaks the lookup.
     */
    @WebService(endpointInterface = "alnenor.sync.channel.registration.RegistrationChannel",
            targetNamespace = NS, serviceName = "RegistrationChannelService", portName = "RegistrationChannelPort")
    public static class FakeRegistrationChannel implements RegistrationChannel {

        @Override
        public boolean isEmailExisting(String parameter) {
            return "taken@example.com".equals(parameter);
        }

        @Override
        public SerialRegistrationResult registerLicence(SerialRegistrationRequest parameter)
                throws RegistrationChannelException_Exception {
            if (!"SERIAL-1".equals(parameter.getSerial())) {
                // Any serial except "SERIAL-1" faults, so the test's "123" arrives as a
                // SERIAL_INVALID fault.
                throw fault(RegistrationChannelExceptionType.SERIAL_INVALID, "bad serial");
            }
            SerialRegistrationResult result = new SerialRegistrationResult();
            result.setAgentId(42L);
            result.setCert(new byte[] {1, 2, 3});
            return result;
        }

        @Override
        public ActivationResponse convertTrial(ConvertTrialRequest parameter)
                throws RegistrationChannelException_Exception {
            throw fault(RegistrationChannelExceptionType.UNKNOWN, "not here");
        }

        @Override
        public RegistrationResponse registerTrial(TrailRegistrationRequest parameter)
                throws RegistrationChannelException_Exception {
            RegistrationResponse response = new RegistrationResponse();
            response.setAgentId(7L);
            response.setSyncDelay(120000L);
            response.setPurgeDelay(parameter.getAgentDetails().getEmail().length());
            return response;
        }

        private static RegistrationChannelException_Exception fault(RegistrationChannelExceptionType type, String message) {
            RegistrationChannelException info = new RegistrationChannelException();
            info.setType(type);
            info.setMessage(message);
            // Type and message both go into the fault info, and the test reads both back after the
            // round trip.
            return new RegistrationChannelException_Exception(message, info);
        }
    }

    @BeforeClass
    public static void publish() throws Exception {
        int freePort;
        // Port 0 makes the system pick a free port. The socket is closed before publishing so the
        // endpoint can bind it, though another process could take it in between.
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        String address = "http://127.0.0.1:" + freePort + "/RegistrationChannel/RegistrationChannelService";
        endpoint = Endpoint.publish(address, new FakeRegistrationChannel());
        // The client fetches the WSDL from the endpoint's "?wsdl" address, so the endpoint has to
        // be published first.
        RegistrationChannelService service = new RegistrationChannelService(new URL(address + "?wsdl"),
                new QName(NS, "RegistrationChannelService"));
        port = service.getRegistrationChannelPort();
    }

    @AfterClass
    public static void stop() {
        // The endpoint stays null if publish() failed before Endpoint.publish returned.
        if (endpoint != null) {
            endpoint.stop();
        }
    }

    @Test
    public void registrationOperationsRoundTrip() throws Exception {
        assertTrue(port.isEmailExisting("taken@example.com"));
        assertFalse(port.isEmailExisting("free@example.com"));

        AgentDetails details = new AgentDetails();
        details.setEmail("abc@example.com");
        TrailRegistrationRequest trial = new TrailRegistrationRequest();
        trial.setAgentDetails(details);
        RegistrationResponse registered = port.registerTrial(trial);
        assertEquals(Long.valueOf(7L), registered.getAgentId());
        assertEquals(120000L, registered.getSyncDelay());
        assertEquals("abc@example.com".length(), registered.getPurgeDelay());

        SerialRegistrationRequest licence = new SerialRegistrationRequest();
        licence.setSerial("SERIAL-1");
        SerialRegistrationResult result = port.registerLicence(licence);
        assertEquals(Long.valueOf(42L), result.getAgentId());
        assertArrayEquals(new byte[] {1, 2, 3}, result.getCert());

        // Reusing the request with a serial other than "SERIAL-1" must produce the declared fault,
        // not a result.
        licence.setSerial("123");
        try {
            port.registerLicence(licence);
            fail("a refused serial must arrive as a fault");
        } catch (RegistrationChannelException_Exception e) {
            assertNotNull(e.getFaultInfo());
            assertEquals(RegistrationChannelExceptionType.SERIAL_INVALID, e.getFaultInfo().getType());
            assertEquals("bad serial", e.getFaultInfo().getMessage());
        }
    }
}
