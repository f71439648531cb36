/*
 * Short toasts shown through the application context, and dp-to-pixel conversion.
 */
package brivario.project.rentalhouse.app.utils;

import android.content.Context;
import android.widget.Toast;

public class Tools {
    public static void Toast_S(String text) {
        Toast_S(CommonUtils.getContext(), text);
    }

    public static void Toast_S(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
