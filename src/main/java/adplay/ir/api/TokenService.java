/*
 * Sends every HTTP request of the library and builds the token and shown-ad calls on top of it.
 * target lets the adplay.server system property redirect any URL to another scheme, host and port
 * while keeping its path and query; request then posts JSON or does a GET and returns the whole
 * body, or null. requestTokens sends the app's ids plus the state gathered in AdPlayState, such as
 * session, ipInfo and pingResponse, and wraps the returned token array in a Hashtable; reportShown
 * posts one token's id.
 */
package adplay.ir.api;

import adplay.ir.api.settings.SdkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the ad server; the library's one HTTP helper.
 */
public final class TokenService {
    /** System property that, when set (e.g. http://127.0.0.1:8081), takes the place of each URL's scheme, host and port. */
    public static final String SERVER_SETTING = "adplay.server";
    static final String SERVER = "http://adserver.example/api/";
    static final Charset UTF8 = Charset.forName("UTF-8");

    static URL target(String url) throws IOException {
        URL target = new URL(url);
        String server = System.getProperty(SERVER_SETTING);
        // An empty property is ignored, like an unset one.
        if ((server != null) && (!server.isEmpty())) {
            URL base = new URL(server);
            // The URL keeps its path and query but takes the property's scheme, host and port; a
            // property naming no port gives -1, the scheme's default.
            target = new URL(base.getProtocol(), base.getHost(), base.getPort(), target.getFile());
        }
        return target;
    }

    /** Posts body as JSON, or GETs when it is null; returns the answer, or null when there is none. */
    static byte[] request(String url, JSONObject body) {
        HttpURLConnection connection = null;
        try {
            // A malformed url or property throws MalformedURLException, an IOException, and so
            // returns null.
            connection = (HttpURLConnection) target(url).openConnection();
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes(UTF8));
                out.close();
            }
            // Any status but 200, including other 2xx codes, counts as no answer.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The body is read in 8 KB chunks until the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) answer.write(buffer, 0, n);
            in.close();
            return answer.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            // disconnect runs on every path: after success, after an exception and after an early
            // null.
            if (connection != null) connection.disconnect();
        }
    }

    private static JSONObject app() throws JSONException {
        JSONObject app = new JSONObject();
        app.put("applicationId", AdPlayState.config.optString(ConfigKey.applicationId.name()));
        app.put("developerId", AdPlayState.config.optString(ConfigKey.developerId.name()));
        return app;
    }

    /** Asks the ad server for tokens: "tokens" holds them, null on failure. */
    public static Hashtable requestTokens() {
        try {
            JSONObject request = app();
            request.put("platform", AdPlayState.platform);
            request.put("testMode", AdPlayState.testMode);
            // A null developmentDevice makes put remove the key, so the request leaves it out.
            request.put("developmentDevice", AdPlayState.developmentDevice);
            request.put("session", AdPlayState.session);
            request.put("ipInfo", AdPlayState.ipInfo);
            request.put("pingResponse", AdPlayState.pingResponse);
            request.put("pluginVersion", AdPlayState.config.optInt(ConfigKey.pluginVersion.name()));
            request.put("sdkVersion", SdkInfo.getSdkVersion());
            request.put("packageName", AdPlayState.appContext.getPackageName());
            byte[] answer = request(SERVER + "token", request);
            // A failed request, a body that is not JSON, or one without a tokens array all give
            // null.
            if (answer == null) return null;
            JSONArray list = new JSONObject(new String(answer, UTF8)).getJSONArray("tokens");
            ArrayList tokens = new ArrayList();
            for (int i = 0; i < list.length(); i++) tokens.add(list.getJSONObject(i));
            Hashtable response = new Hashtable();
            response.put("tokens", tokens);
            return response;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Tells the ad server that the token's ad was shown. */
    public static void reportShown(JSONObject token) {
        try {
            // The result is not checked, so a failed report goes unnoticed.
            request(SERVER + "shown", app().put("tokenId", token.optString("tokenId")));
        } catch (JSONException ignored) {
        }
    }
}
