/*
 * Draws the whole ring in the back colour, then an arc in the pen colour that starts at the top
 * and runs clockwise.
 */
package ir.tapsell.tapselldevelopersdk.styledview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import ir.tapsell.tapselldevelopersdk.R;

/**
 * A ring filled to progress percent.
 */
public class DonutProgress extends View {
    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 4-pixel inset keeps the 6-pixel stroke, which straddles the path, inside the view.
        RectF ring = new RectF(4, 4, getWidth() - 4, getHeight() - 4);
        paint.setColor(getResources().getColor(R.color.tapsell_ring_back));
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(getResources().getColor(R.color.tapsell_pen_color2));
        // An angle of -90 degrees is twelve o'clock; progress 25 sweeps 90 degrees, a quarter of
        // the ring.
        canvas.drawArc(ring, -90, 360 * progress / 100f, false, paint);
    }
}
