/*
 * Turns a URL, a method name and a parameter map into an open connection, reads its answer as
 * text, and offers a blocking parse step on top. HttpConnectionHelper's worker threads use connect
 * and read. getParsedDataFromUrl chains them on the caller's thread and then hands the parsed
 * object to a PurchaseQueryListener.
 */
package ir.tapsell.tapselldevelopersdk.services.infrastructure;

import android.content.Context;

import ir.tapsell.tapselldevelopersdk.services.PurchaseQueryListener;
import ir.tapsell.tapselldevelopersdk.utils.AppPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The library's one HTTP helper. When the system property tapsell.server is set (e.g.
 * http://127.0.0.1:8083), it replaces the scheme, host and port of every URL.
 */
public class HttpConnectionUtility {
    public static final String SERVER_SETTING = "tapsell.server";

    /**
     * Sends params as the query (GET), a form body ("POST") or a JSON body ("POST_BODY"). The
     * user id of the context's preferences goes in the "user" header.
     */
    public static HttpURLConnection connect(String url, String method, Map<String, ?> params, Context context) throws IOException {
        // The form string is built for every method: GET appends it to the URL, POST sends it as
        // the body, and POST_BODY sends JSON instead.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // Pairs are URL-encoded and joined with & in the map's iteration order, so {q: "a b",
            // n: 3} becomes q=a+b&n=3. A null value is sent as the text null.
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        URL target = new URL(method.equals("GET") && form.length() > 0 ? url + "?" + form : url);
        String server = System.getProperty(SERVER_SETTING);
        if (server != null && !server.isEmpty()) {
            URL base = new URL(server);
            // getFile keeps the path and query, so only the scheme, host and port change. A server
            // setting without a port gives -1, which means the scheme's default port.
            target = new URL(base.getProtocol(), base.getHost(), base.getPort(), target.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        if (context != null) {
            connection.setRequestProperty("user", AppPreferences.getInstance(context).getUserId());
        }
        // Every method other than GET is sent as a POST; only the exact name POST_BODY selects
        // JSON.
        if (!method.equals("GET")) {
            boolean json = method.equals("POST_BODY");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", json ? "application/json" : "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write((json ? GsonHelper.getCustomGson().toJson(params) : form.toString()).getBytes("UTF-8"));
            out.close();
        }
        return connection;
    }

    /**
     * The body of the answer, or of the error answer.
     */
    public static String read(HttpURLConnection connection) throws IOException {
        // Statuses of 400 and above are read from the error stream, which may be null. In that
        // case the loop reads nothing and the body is empty.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; in != null && (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        connection.disconnect();
        return body.toString("UTF-8");
    }

    /**
     * Runs on the calling thread; any answer but 200 throws. The listener, when given, sees the
     * parsed answer and lends its context to identify the user.
     */
    public static <T> T getParsedDataFromUrl(String url, HttpMethods method, PurchaseQueryListener listener, Map<String, Object> requestData, Map<String, Object> uriQuery, Map<String, String> headers, Class<T> type) throws IOException {
        // uriQuery is merged after requestData, so a key present in both takes the uriQuery value.
        Map<String, Object> params = new HashMap<>(requestData);
        params.putAll(uriQuery);
        // Without a listener no context reaches connect, so no user header is sent.
        HttpURLConnection connection = connect(url, method.name(), params, listener == null ? null : listener.context);
        int status = connection.getResponseCode();
        String body = read(connection);
        // Only exactly 200 passes. A 201 or 204 also throws, after the body has been read and the
        // connection closed.
        if (status != 200) {
            throw new IOException("HTTP " + status + " from " + url);
        }
        T data = GsonHelper.getCustomGson().fromJson(body, type);
        if (listener != null) {
            listener.onParsed(data);
        }
        return data;
    }
}
