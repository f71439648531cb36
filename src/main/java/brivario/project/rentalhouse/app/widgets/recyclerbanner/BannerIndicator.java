/*
 * Draws a row of dots whose count and highlighted index are set by callers. The view sizes itself
 * from the dot count and radius, and paints each dot at a fixed stride.
 */
package brivario.project.rentalhouse.app.widgets.recyclerbanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import brivario.project.rentalhouse.app.R;

/** A row of dots under a carousel: one per card, the current one in the main colour. */
public class BannerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int number;
    private int position;

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 3 dp in pixels. At density 2 it is 6 px, so each dot cell is 24 px and
        // five dots need 120 px.
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setNumber(int number) {
        this.number = number;
        // The width depends on number, so a new layout is needed. setPosition only repaints, since
        // the size stays the same.
        requestLayout();
        invalidate();
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // each dot takes 4 radii: its diameter and the gap
        setMeasuredDimension(resolveSize((int) (4 * radius * number), widthMeasureSpec),
                resolveSize((int) (2 * radius), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < number; i++) {
            paint.setColor(ContextCompat.getColor(getContext(), i == position ? R.color.main_color : R.color.line_color));
            // The centre x of dot i is radius times (4i + 2). With a 6 px radius, dot 0 sits at 12
            // px and dot 1 at 36 px; y is one radius, the vertical middle.
            canvas.drawCircle(radius * (4 * i + 2), radius, radius, paint);
        }
    }
}
