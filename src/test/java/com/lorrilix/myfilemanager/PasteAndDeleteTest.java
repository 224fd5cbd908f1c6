/*
 * Robolectric tests for copy, cut, paste and delete in the file list. setUp builds src/a.txt,
 * src/d/b.txt and an empty dst, then opens src. take() and paste() drive the usual path: select d
 * and a.txt, press the action, move to dst and paste, then wait until AppState.mode returns to 0,
 * which the tests treat as the worker thread having finished and its posted results having run.
 * The other tests cover the delete confirmation, the override dialog and refused pastes.
 */
package com.lorrilix.myfilemanager;

import static com.lorrilix.myfilemanager.FileManagerActivityTest.click;
import static com.lorrilix.myfilemanager.FileManagerActivityTest.open;
import static com.lorrilix.myfilemanager.FileManagerActivityTest.press;
import static com.lorrilix.myfilemanager.FileManagerActivityTest.rows;
import static com.lorrilix.myfilemanager.FileManagerActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.lorrilix.myfilemanager.Fl.DeleteFileDialogActivity;
import com.lorrilix.myfilemanager.Fl.FileManagerActivity;
import com.lorrilix.myfilemanager.Fl.OverrideFileDialogActivity;

import common.AppState;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasteAndDeleteTest {
    private File root;
    private FileManagerActivity activity;

    @Before
    public void setUp() throws Exception {
        root = Device.storage(5L << 30, 10L << 30);
        Device.file(root, "src/a.txt", "new");
        Device.file(root, "src/d/b.txt", "b");
        new File(root, "dst").mkdir();
        activity = open();
        // The root lists dst before src, so row 1 opens src.
        tap(activity, 1);
    }

    /** Selects d and a.txt in src and takes them with the given button. */
    private void take(String button) {
        // In src the folder d is row 0 and a.txt is row 1.
        press(activity, 0);
        tap(activity, 1);
        click(activity, button);
        // Back returns to the root, where row 0 is dst.
        activity.onBackPressed();
        tap(activity, 0);
    }

    private void paste() throws InterruptedException {
        click(activity, "Paste");
        Device.await(() -> AppState.mode == 0);
    }

    @Test
    public void copyPastesItemsAndKeepsTheSource() throws Exception {
        take("Copy");
        paste();
        assertEquals("new", Device.read(new File(root, "dst/a.txt")));
        assertEquals("b", Device.read(new File(root, "dst/d/b.txt")));
        // dst now holds d and a.txt.
        assertEquals(2, rows(activity).size());
        assertTrue(new File(root, "src/a.txt").exists() && new File(root, "src/d/b.txt").exists());
        assertEquals(View.GONE, activity.findViewById(R.id.llButtonEditModeCopy).getVisibility());
    }

    @Test
    public void cutMovesItems() throws Exception {
        // A hidden file inside d must be moved as well, and the test expects src to end up empty.
        Device.file(root, "src/d/.hidden", "h");
        take("Cut");
        paste();
        assertEquals("new", Device.read(new File(root, "dst/a.txt")));
        assertEquals("b", Device.read(new File(root, "dst/d/b.txt")));
        assertEquals("h", Device.read(new File(root, "dst/d/.hidden")));
        assertEquals(List.of(), List.of(new File(root, "src").list()));
    }

    @Test
    public void deleteRemovesTheConfirmedItems() throws Exception {
        press(activity, 0);
        tap(activity, 1);
        click(activity, "Delete");
        ShadowActivity.IntentForResult confirm = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DeleteFileDialogActivity.class.getName(), confirm.intent.getComponent().getClassName());
        // A cancel leaves both items in place; the same intent is then answered with OK.
        shadowOf(activity).receiveResult(confirm.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, new File(root, "src").list().length);
        shadowOf(activity).receiveResult(confirm.intent, Activity.RESULT_OK, null);
        // Joining the delete thread removes the files, but the rows are refreshed only when the
        // main looper runs.
        Device.finishTasks();
        // The list's rows change on the main thread only, after the files are gone.
        assertEquals(0, new File(root, "src").list().length);
        assertEquals(2, rows(activity).size());
        Device.await(() -> AppState.mode == 0);
        assertEquals(0, rows(activity).size());
    }

    @Test
    public void pasteRefusesSameFolderSubfolderAndTooLittleSpace() throws Exception {
        // Copies d and pastes into src itself, which holds it, expecting the same-folder refusal.
        press(activity, 0);
        click(activity, "Copy");
        click(activity, "Paste");
        assertEquals(activity.getString(R.string.str_same_folder), ShadowToast.getTextOfLatestToast());
        // Row 0 opens d, the copied folder, so pasting there is expected to be refused as a
        // subfolder.
        tap(activity, 0);
        click(activity, "Paste");
        assertEquals(activity.getString(R.string.str_sub_folder), ShadowToast.getTextOfLatestToast());
        // Two back presses go from d to src and then to the root, where row 0 is dst.
        activity.onBackPressed();
        activity.onBackPressed();
        tap(activity, 0);
        // With zero free space the paste is refused, nothing is written, and mode stays 2, so the
        // copied items can still be pasted.
        Device.space(root, 0, 10L << 30);
        click(activity, "Paste");
        assertEquals(activity.getString(R.string.str_memory_not_enough), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new File(root, "dst").list().length);
        assertEquals(2, AppState.mode);
        Device.space(root, 5L << 30, 10L << 30);
        // dx begins with the same letter as d but is not inside it, and the paste into it is
        // expected to go through.
        new File(root, "src/dx").mkdir();
        activity.onBackPressed();
        // From the root, row 1 opens src, where d, dx and a.txt are listed, so row 1 then opens
        // dx.
        tap(activity, 1);
        tap(activity, 1);
        paste();
        assertEquals("b", Device.read(new File(root, "src/dx/d/b.txt")));
    }

    @Test
    public void overrideDialogDecidesWhetherToReplace() throws Exception {
        Device.file(root, "dst/a.txt", "old");
        // Only a.txt, row 1 in src, is selected.
        press(activity, 1);
        click(activity, "Copy");
        activity.onBackPressed();
        tap(activity, 0);
        click(activity, "Paste");
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        // The override dialog uses request code 3. A cancel keeps the old file and leaves mode at
        // 2; OK replaces it.
        assertEquals(3, ask.requestCode);
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals("old", Device.read(new File(root, "dst/a.txt")));
        assertEquals(2, AppState.mode);
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, null);
        Device.await(() -> AppState.mode == 0);
        assertEquals("new", Device.read(new File(root, "dst/a.txt")));
    }

    @Test
    public void dialogsAnswerOkOrCancel() {
        // Each dialog is built on its own: OK finishes with RESULT_OK, while Cancel or the back
        // key gives RESULT_CANCELED.
        Activity delete = Robolectric.buildActivity(DeleteFileDialogActivity.class).setup().get();
        click(delete, "OK");
        assertTrue(delete.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
        Activity override = Robolectric.buildActivity(OverrideFileDialogActivity.class).setup().get();
        click(override, "Cancel");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(override).getResultCode());
        Activity back = Robolectric.buildActivity(OverrideFileDialogActivity.class).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }
}
