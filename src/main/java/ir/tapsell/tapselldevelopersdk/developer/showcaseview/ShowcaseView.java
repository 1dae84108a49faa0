/*
 * A RelativeLayout that covers what lies beneath it, shows centred text and a button, and draws a
 * white ring around a target view. setTarget stores the target and asks for a redraw. onDraw
 * converts both views' window positions into this view's coordinates and circles the target's
 * centre. Because the view is clickable, it takes the touches that reach it instead of passing
 * them on.
 */
package ir.tapsell.tapselldevelopersdk.developer.showcaseview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A layer over the window that rings its target, explains it and has one button.
 */
public class ShowcaseView extends RelativeLayout {
    final TextView text;
    final Button button;
    private ViewTarget target;
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);

    ShowcaseView(Context context) {
        super(context);
        // Layouts skip onDraw by default; without this call the ring would never be drawn.
        setWillNotDraw(false);
        setClickable(true);
        text = new TextView(context);
        LayoutParams textPosition = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textPosition.addRule(CENTER_VERTICAL);
        addView(text, textPosition);
        button = new Button(context);
        addView(button);
        // Outline only, 8 px wide, so the target stays visible inside the ring.
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(8);
        ring.setColor(Color.WHITE);
    }

    public void setTarget(ViewTarget target) {
        this.target = target;
        invalidate();
    }

    public void setContentText(String content) {
        text.setText(content);
    }

    public void setButtonText(String label) {
        button.setText(label);
    }

    public void setButtonPosition(LayoutParams position) {
        button.setLayoutParams(position);
    }

    /**
     * Takes the background (android:colorBackground) and text colour of the style.
     */
    public void setStyle(int style) {
        // Index 0 is colorBackground and index 1 is textColor, following the order of the array;
        // the fallbacks below apply when the style lacks an entry.
        TypedArray attributes = getContext().obtainStyledAttributes(style, new int[]{android.R.attr.colorBackground, android.R.attr.textColor});
        setBackgroundColor(attributes.getColor(0, 0xcc000000));
        text.setTextColor(attributes.getColor(1, Color.WHITE));
        // A TypedArray must be recycled once read.
        attributes.recycle();
    }

    public void hide() {
        // GONE also removes the view from layout, but it stays in the hierarchy.
        setVisibility(View.GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no target, or a target without a view, no ring is drawn.
        if (target != null && target.view != null) {
            int[] at = new int[2];
            int[] own = new int[2];
            target.view.getLocationInWindow(at);
            getLocationInWindow(own);
            // Target at window position (100, 200), size 60 x 40, with this view at (0, 50):
            // centre (130, 170), radius 60 / 2 + 8 = 38.
            canvas.drawCircle(at[0] - own[0] + target.view.getWidth() / 2f, at[1] - own[1] + target.view.getHeight() / 2f,
                    Math.max(target.view.getWidth(), target.view.getHeight()) / 2f + 8, ring);
        }
    }
}
