/*
 * Tests HttpSender against real sockets. A loopback HttpServer echoes each request's method, URI
 * and body, so one assertion shows that buildRequest with a body sends a POST and keeps the query
 * string. The NetResponse fields carry code 0, the status line and the body. A second test uses a
 * port that nobody listens on.
 */
package app.net;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpSenderTest {
    @Test
    public void postsToLoopbackServerAndReadsBody() throws Exception {
        // Port 0 lets the system pick a free port, which is read back after start.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                ByteArrayOutputStream received = new ByteArrayOutputStream();
                InputStream is = ex.getRequestBody();
                for (int b; (b = is.read()) != -1; ) received.write(b);
                // The reply joins method, URI and body with spaces. Its length goes in the headers
                // before the body is written.
                byte[] out = (ex.getRequestMethod() + " " + ex.getRequestURI() + " " + received).getBytes("UTF-8");
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            }
        });
        server.start();
        try {
            int port = server.getAddress().getPort();
            NetResponse ok = HttpSender.request(HttpSender.buildRequest("http://127.0.0.1:" + port + "/echo?a=1", "hi".getBytes("UTF-8")));
            assertEquals(0, ok.code);
            assertEquals(200, ok.response.getStatusLine().getStatusCode());
            assertEquals("POST /echo?a=1 hi", new String(ok.data, "UTF-8"));
            // This URL has no scheme. Its path /none matches no context, so the server answers
            // 404, and the test expects that status as the code.
            assertEquals(404, HttpSender.request(HttpSender.buildRequest("127.0.0.1:" + port + "/none", null)).code);
        } finally {
            server.stop(0);
        }
    }

    // Android's own org.apache.http (here android-all's) throws a plain ConnectException for a
    // refused connection, a SocketException: -12 (httpclient 4.5 on a JVM wraps it: -15).
    @Test
    public void refusedConnectionGivesMinus12() throws Exception {
        // Binding a socket to a free port and then closing it leaves a port with no listener, so
        // the connection is refused.
        ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = s.getLocalPort();
        s.close();
        assertEquals(-12, HttpSender.request(HttpSender.buildRequest("http://127.0.0.1:" + port + "/x", null)).code);
    }
}
