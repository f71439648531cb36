/*
 * Returns the path of the "pic" folder under the app's private files directory, ending in a
 * separator; the folder itself is not created here.
 */
package brivario.project.rentalhouse.app.utils;

import android.content.Context;

import java.io.File;

public class PictureUtils {
    public static String getPicFileDirectoryPath(Context context) {
        return new File(context.getFilesDir(), "pic").getPath() + File.separator;
    }
}
