/*
 * Robolectric tests for the main screen and for StorageInfo. They check the free/total summary
 * built from the registered StatFs figures, the request for read and write storage permissions,
 * the button that opens the file list at the storage root through the "folder" extra, and where
 * StorageInfo's formatting moves from one size unit to the next.
 */
package com.lorrilix.myfilemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorrilix.myfilemanager.Fl.FileManagerActivity;

import filemanager.StorageInfo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void mainScreenShowsFreeAndTotalSpaceAndAsksForStorage() throws Exception {
        Device.storage(5L << 30, 10L << 30);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 5 GiB free of 10 GiB shows as "free/total" with two decimals and no space before the
        // unit, unlike formatSize.
        assertEquals("5.00GB/10.00GB", ((TextView) activity.findViewById(R.id.tvPhone)).getText().toString());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);
    }

    @Test
    public void buttonOpensFileListAtStorageRoot() throws Exception {
        File root = Device.storage(5L << 30, 10L << 30);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View label = activity.findViewById(R.id.tvPhone);
        ((android.view.ViewGroup) label.getParent()).getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileManagerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(root.getPath(), started.getStringExtra("folder"));
    }

    @Test
    public void storageFiguresFollowTheirUnitSteps() {
        StorageInfo info = new StorageInfo(Device.app());
        // 1023 bytes stay in B; 1536 becomes 1.50 KB, so each unit starts at 1024 of the one
        // below.
        assertEquals("1023 B", info.formatSize(1023));
        assertEquals("1.50 KB", info.formatSize(1536));
        assertEquals("2.00 MB", info.formatSize(2L << 20));
        assertEquals("3.00 GB", info.formatSize(3L << 30));
        File small = new File(Device.app().getCacheDir(), "small");
        small.mkdirs();
        // 512 MiB total is 512 / 1024 = 0.50 GB, while zero free shows as "0.00KB".
        Device.space(small, 0, 512L << 20);
        assertEquals("0.00KB", info.formatAvailable(small.getPath()));
        assertEquals("0.50GB", info.formatTotal(small.getPath()));
        Device.space(small, 0, 0);
        // A total of zero blocks gives an empty string rather than "0.00GB".
        assertEquals("", info.formatTotal(small.getPath()));
    }
}
