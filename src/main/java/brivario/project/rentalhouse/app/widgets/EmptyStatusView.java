package brivario.project.rentalhouse.app.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Empty-list placeholder: a picture over a line of text.
 */
public class EmptyStatusView extends LinearLayout {
    private final ImageView iv_empty;
    private final TextView tv_empty_top;

    public EmptyStatusView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Converts 40 dp to pixels, truncated; at density 3 this gives 120 px above and below.
        int pad = (int) (40 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        iv_empty = new ImageView(context);
        tv_empty_top = new TextView(context);
        tv_empty_top.setGravity(Gravity.CENTER);
        addView(iv_empty);
        addView(tv_empty_top);
    }

    public void setTvEmptyTop(String text) {
        tv_empty_top.setText(text);
    }

    public void setIvEmpty(int drawableRes) {
        iv_empty.setImageResource(drawableRes);
    }
}
