/*
 * Loads an image URL into an ImageView through Glide with rounded corners and an optional
 * placeholder.
 */
package brivario.project.rentalhouse.app.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class ShowImageUtils {
    /** Loads url into the view with rounded corners; placeholderRes 0 shows none. */
    public static void showImageViewToCircle(Context context, String url, ImageView imageView, int placeholderRes, int radius) {
        // RoundedCorners takes the radius in pixels.
        RequestOptions options = new RequestOptions().transform(new RoundedCorners(radius));
        if (placeholderRes != 0) {
            // One drawable serves both while loading and on failure.
            options = options.placeholder(placeholderRes).error(placeholderRes);
        }
        // Glide.with ties the request to the context's lifecycle.
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
