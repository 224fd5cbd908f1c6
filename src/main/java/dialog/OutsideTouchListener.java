/*
 * Turns touches outside a dialog's content area into outside touches and forwards them to the
 * dialog. The constructor stores the bar rectangle's left and top as an offset, along with the
 * window touch slop. onTouch uses these to work out the content bounds for each event.
 */
package dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchListener implements View.OnTouchListener {

    private final Dialog dialog;

    private final int offsetX;
    private final int offsetY;
    private final int touchSlop;

    /**
     * Only bar's left and top are kept, and they are added to the content view's position. The
     * touch slop is read once from the dialog's context.
     */
    public OutsideTouchListener(final Dialog dialog, final Rect bar) {
        this.dialog = dialog;
        offsetX = bar.left;
        offsetY = bar.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        // If the touch occurred within the dialog content, return
        final View content = v.findViewById(android.R.id.content);
        // For example, bar left 0 and top 75 with content at (0,0) sized 1080x1500 gives the
        // rectangle 0,75 to 1080,1575.
        final int left = offsetX + content.getLeft();
        final int right = left + content.getWidth();
        final int top = offsetY + content.getTop();
        final int bottom = top + content.getHeight();
        final RectF rect = new RectF(left, top, right, bottom);
        if (rect.contains(event.getX(), event.getY())) {
            // Returning false leaves touches inside the content to normal view handling.
            return false;
        }

        // The changes below are made to a copy, so the caller's event stays as it was.
        event = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            event.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        // Before Android P the copy becomes an ACTION_DOWN at (-slop-1, -slop-1). A slop of 24
        // gives (-25, -25), which lies past the slop margin on both axes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            event.setAction(MotionEvent.ACTION_DOWN);
            // Place the touch just beyond the touch slop outside of the window
            event.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        v.performClick();
        // Let the dialog handle the touch as one outside of its window
        return dialog.onTouchEvent(event);
    }
}
