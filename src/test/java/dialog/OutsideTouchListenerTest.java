/*
 * Shows a real dialog under Robolectric and feeds two ACTION_UP events to OutsideTouchListener:
 * one offset by the listener's rect is left alone, while one near the content's corner is consumed
 * and cancels the dialog.
 */
package dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OutsideTouchListenerTest {
    @Test
    public void insideLeftToViewOutsideCancelsDialog() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog d = new Dialog(a);
        d.setContentView(new View(a), new ViewGroup.LayoutParams(100, 100));
        d.setCanceledOnTouchOutside(true);
        d.show();
        // Idling the main looper lets the show complete before the decor and content views are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = d.getWindow().getDecorView();
        View content = decor.findViewById(android.R.id.content);
        // Content is shifted by the bar's corner: (x, y) is in the window but outside the content.
        OutsideTouchListener l = new OutsideTouchListener(d, new Rect(50, 50, 0, 0));
        // The +1 keeps the point off the content's exact edge.
        float x = content.getLeft() + 1;
        float y = content.getTop() + 1;
        // Shifting by the rect's 50, 50 puts the point back inside the content, so the listener
        // returns false and the dialog stays up.
        assertFalse(l.onTouch(decor, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + 50, y + 50, 0)));
        assertTrue(d.isShowing());
        assertTrue(l.onTouch(decor, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0)));
        // Idled again so any work the cancel posts to the main looper has run before isShowing is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
    }
}
