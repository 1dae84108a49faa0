/*
 * Holds only the target view, in a package-visible field that other showcase classes can read.
 */
package ir.tapsell.tapselldevelopersdk.developer.showcaseview;

import android.view.View;

/**
 * A view for ShowcaseView to point at.
 */
public class ViewTarget {
    final View view;

    /**
     * The second argument is kept for callers; the showcase always moves to its target at once.
     */
    public ViewTarget(View view, boolean animate) {
        this.view = view;
    }
}
