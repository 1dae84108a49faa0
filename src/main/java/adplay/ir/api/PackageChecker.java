/*
 * Reports whether a package is installed by asking PackageManager for its info;
 * NameNotFoundException means absent.
 */
package adplay.ir.api;

import android.content.Context;
import android.content.pm.PackageManager;

final class PackageChecker {
    static boolean isInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
