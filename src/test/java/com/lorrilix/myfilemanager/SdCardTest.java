/*
 * Robolectric tests for the removable card, reached through its documents tree rather than plain
 * files. setUp registers the internal root, mounts the card with its provider and opens the list.
 * menu() drives the sliding menu, and pick() answers the volume picker with a tree URI and
 * read/write grants. The tests check that only a tree for the card's root is accepted and stored,
 * that delete, copy and cut go through the tree, and that TreeDeleteThread and CopyThread, called
 * directly, resolve document ids at the card root and in subfolders.
 */
package com.lorrilix.myfilemanager;

import static com.lorrilix.myfilemanager.FileManagerActivityTest.click;
import static com.lorrilix.myfilemanager.FileManagerActivityTest.open;
import static com.lorrilix.myfilemanager.FileManagerActivityTest.pathBar;
import static com.lorrilix.myfilemanager.FileManagerActivityTest.press;
import static com.lorrilix.myfilemanager.FileManagerActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lorrilix.myfilemanager.Fl.FileManagerActivity;

import adapter.FileListAdapter;

import common.AppState;

import fileops.CopyThread;
import fileops.TreeDeleteThread;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdCardTest {
    /**
     * Tree URI of the card's root; adding a folder name, as grantIsKeptForTheCardRootOnly does,
     * gives the tree of that folder.
     */
    private static final String TREE = "content://com.android.externalstorage.documents/tree/" + Device.CARD_ID + "%3A";
    private File root;
    private File card;
    private FileManagerActivity activity;

    @Before
    public void setUp() throws Exception {
        root = Device.storage(5L << 30, 10L << 30);
        card = Device.insertCard();
        activity = open();
    }

    private void menu(int entry) {
        activity.findViewById(R.id.btnSlidingMenu).performClick();
        ListView list = activity.findViewById(R.id.slideMenuList);
        list.performItemClick(null, entry, entry);
        // Runs work the menu click posted to the main looper before the caller checks the screen.
        ShadowLooper.idleMainLooper();
    }

    /** Answers the volume picker that menu entry 2 opens. */
    private void pick(String tree) {
        menu(2);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The picker uses request code 4010; the answer carries the tree plus read and write grant
        // flags, as the picker returns them.
        assertEquals(4010, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(tree))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
    }

    @Test
    public void menuOpensClosesAndSendsItsEntries() {
        View menu = activity.findViewById(R.id.slideMenuLayout);
        activity.findViewById(R.id.btnSlidingMenu).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Back with the menu open only closes it, so no exit toast is shown.
        activity.onBackPressed();
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        menu(3);
        // Entry 3 starts the card setting guide with code 12, entry 1 switches to the card, and
        // entry 0 goes back to internal storage and closes the menu.
        assertEquals(12, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        menu(1);
        assertEquals("/SD card", pathBar(activity));
        menu(0);
        assertEquals("/Internal storage", pathBar(activity));
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void settingGuideWalksFourStepsThenOpensThePicker() {
        // Drains any request already queued, so the next one read is the guide that menu(3)
        // starts.
        ShadowActivity.IntentForResult guide = shadowOf(activity).getNextStartedActivityForResult();
        menu(3);
        guide = shadowOf(activity).getNextStartedActivityForResult();
        Activity setting = Robolectric.buildActivity(SDCardSettingActivity.class, guide.intent).setup().get();
        Button last = setting.findViewById(R.id.btnLast);
        Button next = setting.findViewById(R.id.btnNext);
        assertFalse(last.isEnabled());
        // Three Next clicks go from step 1 to step 4, where the back button is enabled and Next
        // reads "finish".
        for (int step = 2; step <= 4; step++)
            next.performClick();
        assertTrue(last.isEnabled());
        assertEquals(setting.getString(R.string.str_finish), next.getText().toString());
        // One step back restores the Next label; two more clicks go to step 4 and finish with
        // RESULT_OK, which is expected to open the picker.
        last.performClick();
        assertEquals(setting.getString(R.string.str_next), next.getText().toString());
        next.performClick();
        next.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        shadowOf(activity).receiveResult(guide.intent, Activity.RESULT_OK, null);
        assertEquals(4010, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void grantIsKeptForTheCardRootOnly() {
        // A tree for a subfolder is refused: the fail toast shows, the menu stays open and
        // AppState.storageType stays 0.
        pick(TREE + "Music");
        assertEquals(activity.getString(R.string.str_sdcard_setting_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.slideMenuLayout).getVisibility());
        assertEquals(0, AppState.storageType);
        // The root tree is accepted: the list moves to the card, CARD_ID is saved under
        // "sdCardCid" and the URI grant is persisted.
        pick(TREE);
        assertEquals("/SD card", pathBar(activity));
        assertEquals(Device.CARD_ID, activity.getSharedPreferences("MyFileManager", 0).getString("sdCardCid", null));
        assertEquals(Uri.parse(TREE), activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());
    }

    @Test
    public void deleteOnTheCardGoesThroughTheTree() throws Exception {
        Device.file(card, "a.txt", "a");
        Device.file(card, "d/b.txt", "b");
        Device.file(card, "keep.txt", "k");
        pick(TREE);
        // On the card, rows read d, a.txt, keep.txt, so d and a.txt are selected.
        press(activity, 0);
        tap(activity, 1);
        click(activity, "Delete");
        ShadowActivity.IntentForResult confirm = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(confirm.intent, Activity.RESULT_OK, null);
        Device.finishTasks();
        assertFalse(new File(card, "a.txt").exists());
        // The files are gone, but the three rows remain until the main looper runs.
        assertEquals(3, FileManagerActivityTest.rows(activity).size());
        Device.await(() -> AppState.mode == 0);
        assertEquals("[keep.txt]", java.util.Arrays.toString(card.list()));
    }

    @Test
    public void copyOntoTheCardAndCutOffIt() throws Exception {
        Device.file(root, "a.txt", "a");
        Device.file(root, "d/b.txt", "b");
        pick(TREE);
        menu(0);
        // At the internal root, d is row 0 and a.txt row 1; both are copied to the card.
        press(activity, 0);
        tap(activity, 1);
        click(activity, "Copy");
        menu(1);
        click(activity, "Paste");
        Device.await(() -> AppState.mode == 0);
        assertEquals("a", Device.read(new File(card, "a.txt")));
        assertEquals("b", Device.read(new File(card, "d/b.txt")));
        new File(root, "a.txt").delete();
        // a.txt was deleted from the root, so cutting it back from the card, where it is row 1,
        // recreates it there and removes it from the card.
        press(activity, 1);
        click(activity, "Cut");
        menu(0);
        click(activity, "Paste");
        Device.await(() -> AppState.mode == 0);
        assertEquals("a", Device.read(new File(root, "a.txt")));
        assertFalse(new File(card, "a.txt").exists());
    }

    @Test
    public void documentIdsReachItemsAtTheRootAndInSubfolders() throws Exception {
        Device.file(card, "top.txt", "t");
        Device.file(card, "d/b.txt", "b");
        pick(TREE);
        // A separate adapter holding only b.txt, checked, gives the delete thread its selection
        // without the screen.
        FileListAdapter adapter = new FileListAdapter(new ListView(activity), card.getPath(), activity);
        adapter.add("b.txt", "File", "", "");
        adapter.setChecked(0, true);
        // Called directly on the test thread, not started; "/d" is the folder path relative to the
        // card root.
        assertTrue(new TreeDeleteThread(activity, adapter, "/d", new Handler(Looper.getMainLooper()), Device.CARD_ID).deleteSelected());
        assertFalse(new File(card, "d/b.txt").exists());
        // Moves top.txt from the card root to internal storage: it arrives and is gone from the
        // card.
        assertTrue(new CopyThread(activity, card.getPath(), root.getPath(), "top.txt", null, 0, Device.CARD_ID,
                card.getPath(), Uri.parse(TREE), true, false).copyOrMove());
        assertEquals("t", Device.read(new File(root, "top.txt")));
        assertFalse(new File(card, "top.txt").exists());
        // A file named d is then copied into the card folder d; it must land at d/d and not be
        // confused with its target folder.
        Device.file(root, "d", "named as its folder");
        assertTrue(new CopyThread(activity, root.getPath(), card.getPath() + "/d", "d", null, 0, Device.CARD_ID,
                card.getPath(), Uri.parse(TREE), false, false).copyOrMove());
        assertEquals("named as its folder", Device.read(new File(card, "d/d")));
    }
}
