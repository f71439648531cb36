/*
 * Reads colours, strings and drawables through the application instance, so callers need no
 * Context of their own. ContextCompat handles the API differences between platform versions.
 */
package brivario.project.rentalhouse.app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import brivario.project.rentalhouse.app.activity.RentalHouseApplication;

public class CommonUtils {
    public static Context getContext() {
        return RentalHouseApplication.getInstance();
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    public static String getString(int stringRes) {
        return getContext().getString(stringRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(getContext(), drawableRes);
    }
}
