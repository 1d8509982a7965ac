/*
 * Starts a local HTTP server before each test and drives HttpClient against it. The server's /echo
 * handler xor-decodes the request body with "k3y" and answers "got " followed by the decoded form.
 * The post test passes Runnable::run, so the request runs on the calling thread, but its callback
 * runs only when CodeExecutor.update is called. The failure test stops the server before a
 * synchronous getNow.
 */
package com.talvovex.jarvis.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.crypto.CryptoUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpClientTest {

    private HttpServer server;
    private String url;

    @Before
    public void start() throws Exception {
        // Port 0 lets the OS pick a free port. After start, the chosen port is read back to build
        // the url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            // The client xors the form with the same key it was given in encryptXorNormalPostForm,
            // so decoding here yields the plain "name=vena" that the assertion expects.
            String form = CryptoUtils.xorStringNormal(body.toString("UTF-8"), "k3y", false);
            byte[] answer = ("got " + form).getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count of the answer, which matches what is then
            // written.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void encryptedPostAnswersThroughTheCodeExecutor() throws Exception {
        CodeExecutor executor = new CodeExecutor();
        // A one-element array lets the anonymous callback hand its result back to the test method.
        final String[] seen = new String[1];
        HttpClient.RequestOptions options = new HttpClient.RequestOptions();
        options.encryptXorNormalPostForm = "k3y";
        HttpClient.post(Runnable::run, url, UrlUtils.map("name", "vena"), options, new HttpCallback(executor) {
            @Override
            protected void run() {
                seen[0] = requestSuccess + " " + responseCode + " " + response;
            }
        });
        // The post has returned but the callback has not run yet. The executor's update(0f) below
        // is what runs it.
        assertNull(seen[0]);
        executor.update(0f);
        assertEquals("true 200 got name=vena", seen[0]);
    }

    @Test
    public void unreachableServerReportsFailure() {
        // With the server stopped, nothing listens on the port, so getNow reports requestSuccess
        // false and a null response.
        server.stop(0);
        HttpClient.HttpResponse response = HttpClient.getNow(url);
        assertFalse(response.requestSuccess);
        assertNull(response.response);
    }
}
