/*
 * Runs the system ping command against a host and keeps its printed output in
 * AdPlayState.pingResponse.
 */
package adplay.ir.api;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

final class Pinger {
    final Context context;

    Pinger(Context context) {
        this.context = context;
    }

    /** Pings host count times with the system's ping and keeps its report in AdPlayState.pingResponse. */
    void ping(String host, int count) {
        try {
            // Wrapping the host in a URL lets TokenService.target swap in the adplay.server host
            // when that property is set.
            String target = TokenService.target("http://" + host + "/").getHost();
            Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", String.valueOf(count), target});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), TokenService.UTF8));
            StringBuilder report = new StringBuilder();
            // The whole report is read before it is stored; readLine blocks until ping ends its
            // output.
            for (String line; (line = reader.readLine()) != null; ) report.append(line).append('\n');
            reader.close();
            // On an IOException nothing is stored, so the earlier pingResponse is kept.
            AdPlayState.pingResponse = report.toString();
        } catch (IOException ignored) {
        }
    }
}
