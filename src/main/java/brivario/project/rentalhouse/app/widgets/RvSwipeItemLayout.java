/*
 * The row scrolls its own content sideways between 0 and the menu's width. A RecyclerView touch
 * listener drives it: it notes the row under the finger on down, and takes the gesture once the
 * horizontal move passes touch slop and beats the vertical. It then follows the finger and, on
 * release, snaps the row fully open or shut.
 */
package brivario.project.rentalhouse.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

// A left swipe scrolls the second child, a menu laid out past the right edge, into view
public class RvSwipeItemLayout extends FrameLayout {

    public RvSwipeItemLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * Needs a second child, the menu.
     */
    int menuWidth() { return getChildAt(1).getWidth(); }

    /**
     * Clamps the scroll: -20 gives 0, and 500 with a 200-px menu gives 200.
     */
    void slide(int offset) { scrollTo(Math.max(0, Math.min(offset, menuWidth())), 0); }

    // touching another row closes the one touched before
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        /**
         * The row of the current gesture and the row touched before it.
         */
        private RvSwipeItemLayout item, last;
        private float downX, downY;
        private int startScroll;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                item = child instanceof RvSwipeItemLayout ? (RvSwipeItemLayout) child : null;
                if (last != null && last != item) last.slide(0);
                last = item;
                downX = e.getX();
                downY = e.getY();
                // Starting from an open row's scroll lets a drag continue from there: open at 200,
                // the finger moving 50 px right gives 150.
                startScroll = item == null ? 0 : item.getScrollX();
            } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && item != null) {
                float dx = Math.abs(e.getX() - downX);
                // With a slop of 8, a move of 20 px across and 5 down takes the gesture.
                return dx > touchSlop && dx > Math.abs(e.getY() - downY);
            }
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            int action = e.getActionMasked();
            // A row always exists here, since interception happens only with one. A leftward move
            // makes downX minus x positive, which opens the menu.
            if (action != MotionEvent.ACTION_CANCEL) item.slide(startScroll + (int) (downX - e.getX()));
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // More than half open snaps open: with a 200-px menu, 120 becomes 200 and 90
                // becomes 0.
                item.slide(item.getScrollX() > item.menuWidth() / 2 ? item.menuWidth() : 0);
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }
    }
}
