/*
 * Robolectric tests for the file list screen. setUp builds a fixed tree on the simulated storage,
 * and the static helpers, which other test classes import, read rows and the path bar back from
 * views and drive taps, long presses and label clicks. The tests cover listing order and sizes,
 * climbing through folders, viewing and sharing through the FileProvider, exiting on a second back
 * press, the first-run permission and guide flow, and FileTypes lookups. common.AppState.mode is
 * static state that the app sets and the tests read.
 */
package com.lorrilix.myfilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrilix.myfilemanager.Fl.FileManagerActivity;

import filemanager.FileTypes;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {
    private File root;

    @Before
    public void setUp() throws Exception {
        // 5 GiB free of 10 GiB.
        root = Device.storage(5L << 30, 10L << 30);
        Device.file(root, "A/x.txt", "x");
        Device.file(root, "A/sub/y.txt", "y");
        new File(root, "b").mkdir();
        // Hidden folder; the listing test expects only four rows at the root, so it must not be
        // shown.
        Device.file(root, ".hidden/h", "h");
        // "hello world!" is 12 bytes, listed as "12 B".
        Device.file(root, "z.txt", "hello world!");
        // 1536 ASCII characters give 1536 bytes, and 1536 / 1024 = 1.5, so the list is expected to
        // show "1.50 KB".
        Device.file(root, "Photo.JPG", new String(new char[1536]).replace('\0', 'p'));
    }

    static FileManagerActivity open() {
        // Grants storage first; the first-run test builds the activity without this call to reach
        // the permission path.
        Device.grantStorage();
        // setup() drives the activity through create, start and resume.
        return Robolectric.buildActivity(FileManagerActivity.class).setup().get();
    }

    /** Each row as the list shows it: "name size date". */
    static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so the reading never depends
            // on a recycled view.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.tvFileName) + " " + text(row, R.id.tvFilesize) + " " + text(row, R.id.tvDate));
        }
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String pathBar(Activity activity) {
        ViewGroup bar = activity.findViewById(R.id.layoutFilename);
        StringBuilder path = new StringBuilder();
        // Each path-bar child is a Button; the labels ["Internal storage", "A"] give "/Internal
        // storage/A".
        for (int i = 0; i < bar.getChildCount(); i++)
            path.append('/').append(((Button) bar.getChildAt(i)).getText());
        return path.toString();
    }

    static void tap(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.listView);
        // No row view is passed; the position doubles as the item id.
        list.performItemClick(null, position, position);
    }

    static void press(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.listView);
        // Calls the long-click listener directly, which is how every test enters selection mode.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    static void click(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first view whose text matches; an absent label throws
        // IndexOutOfBoundsException.
        found.get(0).performClick();
    }

    @Test
    public void browsesFoldersFirstAndClimbsBack() {
        FileManagerActivity activity = open();
        // Every fixture file was just written, so every row is expected to carry today's date in
        // yyyy/MM/dd form.
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        // Folders come before files. A folder's size is its entry count: A holds x.txt and sub, so
        // "2 items"; b is empty, so "0 items".
        assertEquals(List.of("A 2 items " + today, "b 0 items " + today, "Photo.JPG 1.50 KB " + today,
                "z.txt 12 B " + today), rows(activity));
        assertEquals("/Internal storage", pathBar(activity));
        tap(activity, 0);
        // The first tap opens A; sub is A's only folder, so it is row 0 and the second tap opens
        // it.
        tap(activity, 0);
        assertEquals("/Internal storage/A/sub", pathBar(activity));
        assertTrue(rows(activity).get(0).startsWith("y.txt "));
        ((ViewGroup) activity.findViewById(R.id.layoutFilename)).getChildAt(0).performClick();
        // Clicking the first path-bar button jumps straight back to the root, skipping A.
        assertEquals("/Internal storage", pathBar(activity));
        tap(activity, 0);
        tap(activity, 0);
        // The go-back button climbs one level, from A/sub to A; the back key then climbs another.
        activity.findViewById(R.id.btnFokderGoBack).performClick();
        assertEquals("/Internal storage/A", pathBar(activity));
        activity.onBackPressed();
        assertEquals("/Internal storage", pathBar(activity));
        // At the root there is no parent, and the go-back button is expected to be disabled.
        assertFalse(activity.findViewById(R.id.btnFokderGoBack).isEnabled());
    }

    @Test
    public void tappingAFileViewsItThroughTheProvider() throws Exception {
        // With no extension, "zz" sorts after z.txt and becomes row 4: A, b, Photo.JPG, z.txt, zz.
        Device.file(root, "zz", "of no known type");
        FileManagerActivity activity = open();
        tap(activity, 3);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.lorrilix.myfilemanager.provider", view.getData().getAuthority());
        assertEquals("text/plain", view.getType());
        tap(activity, 4);
        view = shadowOf(activity).getNextStartedActivity();
        assertTrue(view.getData().toString().endsWith("/zz"));
        assertEquals("*/*", view.getType());
    }

    @Test
    public void selectionSharesExactlyOneFile() {
        FileManagerActivity activity = open();
        View share = activity.findViewById(R.id.layoutShare);
        // Long-pressing z.txt selects it. Share is shown only while exactly one file is selected:
        // adding Photo.JPG hides it, and tapping Photo.JPG again unselects it and brings Share
        // back.
        press(activity, 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llButtonEditMode).getVisibility());
        assertEquals(View.VISIBLE, share.getVisibility());
        tap(activity, 2);
        assertEquals(View.GONE, share.getVisibility());
        tap(activity, 2);
        assertEquals(View.VISIBLE, share.getVisibility());
        click(activity, "Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("z.txt"));
        click(activity, "Cancel");
        assertEquals(View.GONE, activity.findViewById(R.id.llButtonEditMode).getVisibility());
        // Cancel is expected to reset the shared AppState.mode to 0.
        assertEquals(0, common.AppState.mode);
    }

    @Test
    public void backTwiceAtTheRootExits() {
        FileManagerActivity activity = open();
        activity.onBackPressed();
        // At the root the first back press only shows the exit toast; the second one finishes the
        // activity.
        assertEquals(activity.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // A fresh activity checks that the "Back" button exits too.
        FileManagerActivity other = open();
        click(other, "Back");
        assertTrue(other.isFinishing());
    }

    @Test
    public void firstRunAsksForStorageThenShowsTheGuide() {
        // All-files access is set to ignored and no runtime grant is made, so the activity must
        // ask for both.
        shadowOf(Device.app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), Device.app().getPackageName(), AppOpsManager.MODE_IGNORED);
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // The runtime permission request uses code 1.
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
        // Discards the first started activity; the second one is expected to be the
        // all-files-access settings screen.
        shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadow.getNextStartedActivity().getAction());
        // Granting both requested permissions is expected to start the guide for result with code
        // 14.
        activity.onRequestPermissionsResult(1, shadow.getLastRequestedPermission().requestedPermissions,
                new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
        ShadowActivity.IntentForResult guide = shadow.getNextStartedActivityForResult();
        assertEquals(14, guide.requestCode);
        GuideLineActivity guideLine = Robolectric.buildActivity(GuideLineActivity.class, guide.intent).setup().get();
        Button next = guideLine.findViewById(R.id.btnNext);
        // The guide has two pages: on the first the back button is disabled; on the second, Next
        // reads "finish" and finishes with RESULT_OK.
        assertFalse(guideLine.findViewById(R.id.btnLast).isEnabled());
        next.performClick();
        assertTrue(guideLine.findViewById(R.id.btnLast).isEnabled());
        assertEquals(guideLine.getString(R.string.str_finish), next.getText().toString());
        next.performClick();
        assertTrue(guideLine.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guideLine).getResultCode());
        // Passing the guide's result back makes the list show the four visible root entries.
        shadow.receiveResult(guide.intent, Activity.RESULT_OK, null);
        assertEquals(4, rows(activity).size());
        tap(activity, 0);
        activity.onBackPressed();
        assertEquals("/Internal storage", pathBar(activity));
        // The flag reads true when absent, so false shows the first run was recorded.
        assertFalse(activity.getSharedPreferences("MyFileManager", 0).getBoolean("FirstOpened", true));
    }

    @Test
    public void fileTypesPickIconsAndMimeTypes() {
        // Extension case doesn't matter (".PDF", ".JPG"); an unknown or missing extension gives -1
        // and a null name gives a null MIME type.
        assertEquals(R.drawable.file_type_pdf, FileTypes.getIconResource("a.PDF"));
        assertEquals(R.drawable.file_type_excel, FileTypes.getIconResource("a.xls"));
        assertEquals(R.drawable.file_type_audio, FileTypes.getIconResource("a.ogg"));
        assertEquals(R.drawable.file_type_image, FileTypes.getIconResource("a.png"));
        assertEquals(R.drawable.file_type_video, FileTypes.getIconResource("a.mp4"));
        assertEquals(-1, FileTypes.getIconResource("a.zip"));
        assertEquals(-1, FileTypes.getIconResource("noextension"));
        assertEquals("image/jpeg", FileTypes.getMimeType("PHOTO.JPG"));
        assertEquals(null, FileTypes.getMimeType(null));
    }
}
