package brivario.project.rentalhouse.app.utils;

import android.content.Context;

import java.io.File;

public class PictureUtils {
    /** The app's picture folder, ending in a separator. */
    public static String getPicFileDirectoryPath(Context context) {
        return new File(context.getFilesDir(), "pic").getPath() + File.separator;
    }
}
