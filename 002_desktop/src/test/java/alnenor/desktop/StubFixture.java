package alnenor.desktop;

import java.net.ServerSocket;

import alnenor.stub.StubServer;

/**
 * Test setup: the stand-in server (stubs/server) started in-process on free ports, and the
 * program's fixed hosts pointed at it as the start command does (the HTTP proxy settings).
 */
public class StubFixture {

    /** Starts the server; returns its HTTP port. */
    public static int startServer() throws Exception {
        int port = StubServer.start(0, freePort());
        useProxyPort(port);
        return port;
    }

    public static void useProxyPort(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    public static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
