/*
 * Builds a ShowcaseView step by step. The constructor creates the view at once, each setter
 * forwards to it and returns the builder for chaining, and build attaches the view to the
 * activity's decor view.
 */
package ir.tapsell.tapselldevelopersdk.developer.showcaseview;

import android.app.Activity;
import android.view.View;

public class ShowcaseViewBuilder {
    private final ShowcaseView showcaseView;

    public ShowcaseViewBuilder(Activity activity) {
        showcaseView = new ShowcaseView(activity);
    }

    public ShowcaseViewBuilder setTarget(ViewTarget target) {
        showcaseView.setTarget(target);
        return this;
    }

    public ShowcaseViewBuilder setContentText(int resId) {
        // Resolves the text through the view's context, so resId must name a string resource.
        showcaseView.setContentText(showcaseView.getContext().getString(resId));
        return this;
    }

    public ShowcaseViewBuilder setOnClickListener(View.OnClickListener listener) {
        showcaseView.button.setOnClickListener(listener);
        return this;
    }

    /**
     * Lays the showcase over the activity's window.
     */
    public ShowcaseView build() {
        ((android.view.ViewGroup) ((Activity) showcaseView.getContext()).getWindow().getDecorView()).addView(showcaseView);
        return showcaseView;
    }
}
