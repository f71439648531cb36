/*
 * Renders every launcher activity of the app to a PNG. It asks the package manager for ACTION_MAIN
 * / LAUNCHER activities and starts each one. It then lets the main looper run, draws the window's
 * decor view into a bitmap and writes it to target/start under the activity's simple name.
 */
package brivario.project.rentalhouse.app;


import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import java.io.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.annotation.*;

/** The app's start (README): each launcher screen, drawn to target/start/. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreensTest extends TestSupport {
    @Test
    public void openLauncherScreens() throws Exception {
        var main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (var info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            var screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            var view = start(screen, null).getWindow().getDecorView();
            // Forty rounds of idle with 50 ms sleeps give background loads about two seconds of
            // real time to post their results before the snapshot.
            for (int i = 0; i < 40; i++, Thread.sleep(50)) idle();
            var bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            new File("target/start").mkdirs();
            try (OutputStream out = new FileOutputStream("target/start/" + screen.getSimpleName() + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
