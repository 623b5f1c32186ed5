/*
 * Tests run ServiceConnector.getResponse against a real HTTP server on the loopback address, on a
 * free port. The server answers the path /NNN with status NNN and keeps each request body it
 * receives. A 200 answer carries ANSWER signed with the out key through
 * EncryptionServiceTest.sign, so a full round trip checks both the signing of the request and the
 * verification of the answer. Other tests map statuses to an exception or null, check that unread
 * answers free their connections, and remove the network through the connectivity shadow.
 */
package com.braridex.rainbowpages.network.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.braridex.rainbowpages.R;
import com.braridex.rainbowpages.exception.ConnectionTimeoutException;
import com.braridex.rainbowpages.exception.NetworkNotAvailableException;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The answers that every service call rests on, from a small HTTP server on the loopback address
 * (a fixture of this test) that answers /NNN with status NNN; a 200 carries a body signed with the
 * out key.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceConnectorTest {

    private static final String ANSWER = "{\"categories\":[{\"id\":\"1\",\"name\":\"Automobile\"}]}";

    private HttpServer server;
    private String base;
    private volatile String received;

    @Before
    public void startServer() throws Exception {
        String payload = Base64.getEncoder().encodeToString(ANSWER.getBytes(StandardCharsets.UTF_8));
        // The signed answer is built once per test, and every 200 sends these same bytes.
        byte[] signed = (EncryptionServiceTest.sign(R.string.OUTSECRET_KEY, payload) + "." + payload).getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The handler runs on a server thread, so the body is stored in a volatile field for
            // the test thread to read.
            received = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            // The path after "/" is parsed as the status, so "/504" answers 504.
            int status = Integer.parseInt(exchange.getRequestURI().getPath().substring(1));
            byte[] body = status == 200 ? signed : ("status " + status).getBytes(StandardCharsets.UTF_8);
            // Passing the exact body length sends a fixed Content-Length.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // base ends in "/", so a test only appends the status.
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void okAnswerIsVerifiedAndDecoded() throws Exception {
        JSONObject request = new JSONObject().put("categoryId", "1");
        // Trimming before the comparison keeps trailing whitespace in the decoded answer from
        // failing the test.
        assertEquals(ANSWER, ServiceConnector.getResponse(base + "200", request).trim());
        // What the server received must itself be "signature.payload", signed with the in key.
        String payload = received.substring(received.indexOf('.') + 1);
        assertEquals(EncryptionServiceTest.sign(R.string.INSECRET_KEY, payload), received.substring(0, received.indexOf('.')));
    }

    @Test(expected = ConnectionTimeoutException.class)
    public void gatewayTimeoutThrows() throws Exception {
        ServiceConnector.getResponse(base + "504");
    }

    @Test
    public void otherStatusGivesNull() throws Exception {
        // A status other than 200 or 504 gives null rather than an exception.
        assertNull(ServiceConnector.getResponse(base + "404"));
    }

    /** The client keeps two connections a host; answers it does not read must still free theirs. */
    @Test
    public void unreadAnswersFreeTheirConnections() throws Exception {
        // Three unread answers are more than the two connections per host, so one still held would
        // stall the 200 below. Only 504 may throw; a timeout for any other status fails the
        // assertion.
        for (String status : new String[] {"504", "500", "404"}) {
            try {
                ServiceConnector.getResponse(base + status);
            } catch (ConnectionTimeoutException expected) {
                assertEquals("504", status);
            }
        }
        long start = System.currentTimeMillis();
        assertEquals(ANSWER, ServiceConnector.getResponse(base + "200").trim());
        // A 200 stuck waiting for a connection would run past this 10 second bound.
        assertTrue(System.currentTimeMillis() - start < 10000);
    }

    @Test(expected = NetworkNotAvailableException.class)
    public void noNetworkThrows() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the call has to throw NetworkNotAvailableException.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ServiceConnector.getResponse(base + "200");
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1 (or 0), appending each chunk.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
