/*
 * Public entry point of the library, holding the shared settings, the server base URL and the
 * blocking form POST behind every report. The tasks call request on the worker thread. It builds
 * the form, may send it to another host named by a system property, and returns the response body
 * or throws.
 */
package ir.priraro.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class MagnetSDK {
    /** System property ("http://127.0.0.1:8082") that points the library's requests at another server */
    public static final String SERVER_SETTING = "priraro.server";
    static final String SERVER = "http://priraro.example/sdk/";

    private static final Settings settings = new Settings();

    public static Settings getSettings() {
        return settings;
    }

    /**
     * A single instance shared by all ads; the volatile field makes a change on one thread visible
     * to the others.
     */
    public static final class Settings {
        private volatile boolean trackingEnabled = true;

        /** Whether a mobile banner flips to an overlay at the first tap before it opens its ad */
        public boolean isTrackingEnabled() {
            return trackingEnabled;
        }

        public void setTrackingEnabled(boolean trackingEnabled) {
            this.trackingEnabled = trackingEnabled;
        }
    }

    /** Posts the name, value pairs of params as a form to url; returns the answer, throws on a failure or an error status */
    static String request(String url, String... params) throws IOException {
        StringBuilder form = new StringBuilder();
        // params come in pairs, a name at an even index and its value at the next, so an odd count
        // throws ArrayIndexOutOfBoundsException. Only values are URL-encoded: ("stepId", "a b",
        // "x", "1") gives stepId=a+b&x=1, and a null value becomes the text null.
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
        }
        URL target = new URL(url);
        String server = System.getProperty(SERVER_SETTING);
        // When set and not empty, the property supplies scheme, host and port while the built URL
        // keeps its path and query; a property URL with no port gives -1, which means the scheme's
        // default port.
        if (server != null && !server.isEmpty()) {
            URL base = new URL(server);
            target = new URL(base.getProtocol(), base.getHost(), base.getPort(), target.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            // A status of 400 or more reads the error stream instead. That stream may be null, in
            // which case the loop below leaves the body empty.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            // The body is read before throwing so the message carries it: a 404 gives "HTTP 404"
            // followed by the server's text.
            if (status >= 400) {
                throw new IOException("HTTP " + status + " " + body.toString("UTF-8"));
            }
            return body.toString("UTF-8");
        } finally {
            // Runs on success and on every exception.
            connection.disconnect();
        }
    }
}
