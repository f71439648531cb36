package brivario.project.rentalhouse.app.utils;

import android.view.View;
import android.widget.ImageView;

// Up: a top bar leaves upwards, a bottom bar comes up into view. Down: the reverse.
public class AnimatorUtils {
    public static final int AnimationUp = 0;
    public static final int AnimationDown = 1;
    private static final long DURATION = 300;

    public static void AlphaTranslationTopView(View view, int dir, int height) {
        if (dir == AnimationUp) slide(view, 0, -height, false);
        else slide(view, -height, 0, true);
    }

    public static void AlphaTranslationBottomView(View view, int dir, int height) {
        if (dir == AnimationUp) slide(view, height, 0, true);
        else slide(view, 0, height, false);
    }

    // The view has just been laid out height px higher (Up) or lower (Down); it glides there
    public static void TranslationY(View view, int dir, int height) {
        view.animate().cancel();
        view.setTranslationY(dir == AnimationUp ? height : -height);
        view.animate().translationY(0).setDuration(DURATION).start();
    }

    public static void rotateArrow(ImageView arrow, int dir) {
        arrow.animate().rotation(dir == AnimationUp ? 180 : 0).setDuration(DURATION).start();
    }

    private static void slide(View view, float from, float to, boolean show) {
        view.animate().cancel();
        view.setTranslationY(from);
        view.setAlpha(show ? 0 : 1);
        view.setVisibility(View.VISIBLE);
        view.animate().translationY(to).alpha(show ? 1 : 0).setDuration(DURATION).withEndAction(() -> {
            if (show) return;
            view.setVisibility(View.GONE);
            view.setTranslationY(0);
            view.setAlpha(1);
        }).start();
    }
}
