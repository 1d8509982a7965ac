/*
 * Performs blocking HTTP GET and POST requests over HttpURLConnection or HttpsURLConnection and
 * packages the outcome as an HttpResponse. The Now methods call the private request directly on
 * the caller's thread. The get and post methods wrap the same call in a RequestTask run on a
 * supplied Executor, which stores the result on a ResponseCallback and then calls its
 * addToExecutor. Overloads without RequestOptions share one static DEFAULT_OPTIONS object, so
 * changing its public fields changes every later default call. allowAllSSL changes the JVM-wide
 * HTTPS defaults that later connections pick up.
 */
package com.talvovex.jarvis.http;

import com.talvovex.jarvis.core.CoreConstants;
import com.talvovex.jarvis.crypto.CryptoUtils;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.text.TextFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

public final class HttpClient {

    public final static String GET_METHOD = "GET";
    public final static String POST_METHOD = "POST";

    /**
     * Size of each read chunk while copying the body; the total body size is not limited, because
     * the ByteArrayOutputStream grows as needed.
     */
    private final static int BUFFER_SIZE = 1024;

    /**
     * Mutable and shared by every overload that takes no options argument.
     */
    private final static RequestOptions DEFAULT_OPTIONS = new RequestOptions();

    /**
     * Sets process-wide HttpsURLConnection defaults: a hostname verifier returning true for every
     * host, and a TLS context whose trust manager has empty check methods. Only connections opened
     * after the call use them. If building the context fails, the exception is printed, but the
     * hostname verifier set just before stays in place.
     */
    public static void allowAllSSL() {
        try {
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new X509TrustManager[] { new X509TrustManager() {

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return null;
                }
            } }, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries one request's arguments to an executor thread and delivers the result to the
     * callback there.
     */
    private static class RequestTask implements Runnable
    {
        private final String method;
        private final String url;
        private final HashMap<String, ?> params;

        private final RequestOptions options;
        private final ResponseCallback callback;

        public RequestTask(String method, String url, HashMap<String, ?> params, RequestOptions options, ResponseCallback callback) {
            this.method = method;
            this.url = url;
            this.params = params;
            this.options = options;
            this.callback = callback;
        }

        @Override
        public void run() {
            // An unknown charset makes request throw a RuntimeException, and then run ends before
            // the callback is touched.
            HttpResponse response = request(method, url, params, options);
            if (this.callback != null) {
                // The result is stored before addToExecutor is called, so the callback's fields
                // are already set when it is queued; response is null whenever the request failed.
                this.callback.set(response.requestSuccess, response.responseCode, response.response);
                this.callback.addToExecutor();
            }
        }
    }

    /**
     * Never returns null. Exceptions other than UnsupportedEncodingException are caught, logged
     * and reported as requestSuccess false. responseCode stays 0 if the failure comes before the
     * status line is read.
     */
    private static HttpResponse request(String method, String url, HashMap<String, ?> params, RequestOptions options) {
        boolean requestSuccess = true;
        int responseCode = 0;
        String response = null;

        HttpURLConnection connection = null;
        HttpsURLConnection secureConnection = null;
        InputStream is = null;

        // Case-sensitive prefix test. Every later step branches on this flag, so only one of
        // connection and secureConnection is ever non-null.
        boolean ishttps = false;
        if (url.startsWith("https")) {
            ishttps = true;
        }
        try {

            if (ishttps) {
                secureConnection = (HttpsURLConnection) new URL(url).openConnection();

                secureConnection.setRequestMethod(method);

                secureConnection.setConnectTimeout(options.connectTimeoutMilliseconds);
                secureConnection.setReadTimeout(options.readTimeoutMilliseconds);
                secureConnection.setRequestProperty("Accept-Charset", options.charset);
            } else {
                connection = (HttpURLConnection) new URL(url).openConnection();

                connection.setRequestMethod(method);

                connection.setConnectTimeout(options.connectTimeoutMilliseconds);
                connection.setReadTimeout(options.readTimeoutMilliseconds);
                connection.setRequestProperty("Accept-Charset", options.charset);
            }

            // A body is sent only for POST with a non-null map; an empty map still opens the
            // output stream and writes zero bytes.
            if (method.equalsIgnoreCase(POST_METHOD) && params != null) {
                OutputStream output = null;
                if (ishttps) {
                    secureConnection.setDoOutput(true);
                } else {
                    connection.setDoOutput(true);
                }
                // Form encoding, for example {a:"x y", b:null} gives "a=x+y&b="; a null value
                // becomes an empty string, and pair order follows HashMap iteration.
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, ?> param : params.entrySet()) {
                    sb.append(URLEncoder.encode(param.getKey(), options.charset)).append("=");
                    Object paramValue = param.getValue();
                    sb.append(URLEncoder.encode(paramValue != null ? paramValue.toString() : "", options.charset));
                    sb.append("&");
                }
                // Drops the trailing '&' left by the loop.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                // A non-null XOR key switches the declared type to text/plain, because the body
                // sent is the transformed text rather than the raw form.
                if (options.encryptXorNormalPostForm != null) {
                    // send plain text
                    if (ishttps) {
                        secureConnection.setRequestProperty("Content-Type", "text/plain;charset=" + options.charset);
                    } else {
                        connection.setRequestProperty("Content-Type", "text/plain;charset=" + options.charset);
                    }
                } else {
                    if (ishttps) {
                        secureConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + options.charset);
                    } else {
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + options.charset);
                    }
                }
                if (ishttps) {
                    output = secureConnection.getOutputStream();
                } else {
                    output = connection.getOutputStream();
                }
                String text = sb.toString();
                // An empty form is written as-is even when a XOR key is set.
                if (text.length() > 0) {
                    if (options.encryptXorNormalPostForm != null) {
                        text = CryptoUtils.xorStringNormal(text, options.encryptXorNormalPostForm, true);
                    }
                }
                // Write failures are only logged; the method still goes on to connect and read a
                // response.
                try {
                    byte[] bytes = text.getBytes(options.charset);
                    output.write(bytes);
                } catch (IOException e) {
                    Log2.error("write parameters to post http error", e);
                } finally {
                    try {
                        output.close();
                    } catch (IOException e) {
                        Log2.error("close http output stream error", e);
                    }
                }
            }

            // For a POST, getOutputStream has already connected, and a second connect call has no
            // effect on an open connection.
            if (ishttps) {
                secureConnection.connect();
            } else {
                connection.connect();
            }

            // The status code is read before getInputStream, so it is kept in the result even when
            // getInputStream throws, as HttpURLConnection does for statuses of 400 and above.
            if (ishttps) {
                responseCode = secureConnection.getResponseCode();
            } else {
                responseCode = connection.getResponseCode();
            }
            if (ishttps) {
                is = secureConnection.getInputStream();
            } else {
                is = connection.getInputStream();
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] byteChunk = new byte[BUFFER_SIZE];
            int n;

            // Ends at end of stream (-1); read on a non-empty buffer blocks until at least one
            // byte arrives, so 0 does not stop the loop early.
            while ((n = is.read(byteChunk)) > 0) {
                baos.write(byteChunk, 0, n);
            }

            baos.close();
            is.close();

            // Always decoded with CoreConstants.HTTP_CHARSET_NAME, regardless of options.charset.
            response = new String(baos.toByteArray(), CoreConstants.HTTP_CHARSET_NAME);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            // Failure is reported through the result instead of an exception; response stays null.
            requestSuccess = false;
            Log2.error("Http task failed for url: " + url, e);
            PrintStream stream = System.out;
            stream.println("talvovex =======================================================================================");
            stream.println(e.toString() + "-->" + url + ", responseCode: " + responseCode);
            stream.println("talvovex =======================================================================================");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log2.error("close http input stream error", e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            if (secureConnection != null) {
                secureConnection.disconnect();
            }
        }
        return new HttpResponse(requestSuccess, responseCode, response);
    }

    /**
     * Returns at once; the request runs on the executor, and the callback, if any, receives the
     * result.
     */
    public static void get(Executor executor, String url, RequestOptions options, ResponseCallback callback) {
        executor.execute(new RequestTask(GET_METHOD, url, null, options, callback));
    }

    /**
     * Blocks the calling thread until the response is read or a timeout hits.
     */
    public static HttpResponse getNow(String url, RequestOptions options) {
        return request(GET_METHOD, url, null, options);
    }

    public static void post(Executor executor, String url, HashMap<String, ?> params, RequestOptions options, ResponseCallback callback) {
        executor.execute(new RequestTask(POST_METHOD, url, params, options, callback));
    }

    public static HttpResponse postNow(String url, HashMap<String, ?> params, RequestOptions options) {
        return request(POST_METHOD, url, params, options);
    }

    public static void get(Executor executor, String url, ResponseCallback callback) {
        get(executor, url, DEFAULT_OPTIONS, callback);
    }

    public static HttpResponse getNow(String url) {
        return getNow(url, DEFAULT_OPTIONS);
    }

    public static void post(Executor executor, String url, HashMap<String, ?> params, ResponseCallback callback) {
        post(executor, url, params, DEFAULT_OPTIONS, callback);
    }

    public static HttpResponse postNow(String url, HashMap<String, ?> params) {
        return postNow(url, params, DEFAULT_OPTIONS);
    }

    /**
     * Per-request settings; both timeouts default to 60 seconds, and 0 means no timeout for
     * HttpURLConnection. charset is used for the form encoding, the body bytes and the
     * Accept-Charset header.
     */
    public static class RequestOptions {
        public int connectTimeoutMilliseconds = 60000;
        public int readTimeoutMilliseconds = 60000;
        public String charset = CoreConstants.HTTP_CHARSET_NAME;
        /**
         * When non-null, it is the key passed to CryptoUtils.xorStringNormal for a non-empty POST
         * body, and it sets the text/plain content type.
         */
        public String encryptXorNormalPostForm = null;
    }

    /**
     * Immutable result of one request. response is null unless the whole body was read, and
     * responseCode is 0 if no status line was obtained.
     */
    public static class HttpResponse {

        public final boolean requestSuccess;
        public final int responseCode;
        public final String response;

        public HttpResponse(boolean requestSuccess, int responseCode, String response) {
            this.requestSuccess = requestSuccess;
            this.responseCode = responseCode;
            this.response = response;
        }

        @Override
        public String toString() {
            return TextFormat.append("Http response: request success ", requestSuccess, ", code ", responseCode, ", response: ", response);
        }
    }
}
