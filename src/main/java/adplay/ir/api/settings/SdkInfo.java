/*
 * Returns the device's Android API level from Build.VERSION.SDK_INT.
 */
package adplay.ir.api.settings;

import android.os.Build;

public final class SdkInfo {
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
