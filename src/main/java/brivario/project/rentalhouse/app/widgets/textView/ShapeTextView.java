/*
 * Label whose background is a rounded rectangle outlined in the current text colour. The outline
 * is rebuilt at construction and whenever setTextColor(int) changes the colour.
 */
package brivario.project.rentalhouse.app.widgets.textView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Label with a rounded outline drawn in its own text colour.
 */
public class ShapeTextView extends AppCompatTextView {

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateShape();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        updateShape();
    }

    private void updateShape() {
        float dp = getResources().getDisplayMetrics().density;
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(4 * dp);
        // The stroke is one dp cut to whole pixels but never under 1: density 0.75 gives 1 px, and
        // density 2 gives 2 px.
        shape.setStroke(Math.max(1, (int) dp), getCurrentTextColor());
        setBackground(shape);
    }
}
