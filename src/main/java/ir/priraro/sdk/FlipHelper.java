/*
 * Builds the overlay text view used by the banner flip, sized like the banner and centred inside a
 * FrameLayout parent.
 */
package ir.priraro.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The overlay a mobile banner flips to at its first tap, of the banner's size */
class FlipHelper {
    final TextView overlay;

    FlipHelper(Context context, int width, int height) {
        // width and height are in dp and density turns them into pixels: 320 x 50 at density 2.0
        // gives 640 x 100 px, with the int cast dropping any fraction.
        float density = context.getResources().getDisplayMetrics().density;
        overlay = new TextView(context);
        overlay.setLayoutParams(new FrameLayout.LayoutParams((int) (width * density),
                (int) (height * density), Gravity.CENTER));
        overlay.setGravity(Gravity.CENTER);
        overlay.setBackgroundColor(Color.rgb(21, 101, 192));
        overlay.setTextColor(Color.WHITE);
        overlay.setText("Tap again to open");
    }
}
