/*
 * Starts a python3 script from the stubs folder as a child process, passing port 0 so that a free
 * port is chosen, and takes the first line the script prints as the server's base url. Tests call
 * get for paths under that url and close the server when done, which destroys the process.
 */
package testsupport;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Runs one of the stand-in servers of stubs/ on a free port of this machine for a test. */
public final class StubServer implements Closeable {
    public final String url;
    private final Process process;

    private StubServer(Process process, String url) {
        this.process = process;
        this.url = url;
    }

    public static StubServer start(String script) throws Exception {
        // The script path is relative to the working directory, and the script's stderr goes to
        // the test's own stderr.
        Process process = new ProcessBuilder("python3", "stubs/" + script, "--port", "0")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String url = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)).readLine();
        // Null means stdout ended before any line, for example because the script exited.
        if (url == null) throw new IllegalStateException(script + " did not start");
        return new StubServer(process, url);
    }

    /** The body of a GET of path on this server. */
    public String get(String path) throws Exception {
        try (InputStream in = new URL(url + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Override
    public void close() {
        process.destroy();
    }
}
