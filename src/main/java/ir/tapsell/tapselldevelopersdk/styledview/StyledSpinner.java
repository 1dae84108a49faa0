/*
 * A plain Spinner with only the constructor that layout inflation uses.
 */
package ir.tapsell.tapselldevelopersdk.styledview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class StyledSpinner extends Spinner {
    public StyledSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
