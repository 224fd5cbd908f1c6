/*
 * Builds the simulated device the Robolectric tests run on and gives them small file helpers.
 * storage() empties and registers the external root with free and total space through
 * ShadowStatFs, grantStorage() grants the runtime storage permissions, and insertCard() mounts a
 * removable volume and creates the documents provider that serves its tree URIs. finishTasks() and
 * await() bring worker threads and the main looper back in step: threads whose class is in package
 * "fileops" are joined first, and the main looper is then idled so that whatever they posted gets
 * run.
 */
package com.lorrilix.myfilemanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import com.android.externalstorage.ExternalStorageProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

/** The device the app runs on here: storage root, space figures, permissions and an SD card. */
public final class Device {
    /**
     * Volume uuid of the card; SdCardTest builds its tree URIs from it and expects it saved as the
     * chosen card.
     */
    public static final String CARD_ID = "1234-ABCD";

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The storage root, with the given free and total space registered. */
    public static File storage(long free, long total) throws IOException {
        File root = ShadowEnvironment.addExternalDir("emulated");
        // FileProvider keeps the root it first saw, so each test empties the same folder.
        try (Stream<Path> old = Files.walk(root.toPath())) {
            // Reverse order puts children before their parents, e.g. A/sub/y.txt, then A/sub, then
            // A, so each folder is already empty when it is deleted; the root itself is kept.
            old.sorted(Comparator.reverseOrder()).filter(path -> !path.equals(root.toPath())).forEach(path -> path.toFile().delete());
        }
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        space(root, free, total);
        return root;
    }

    public static void space(File dir, long free, long total) {
        int size = ShadowStatFs.BLOCK_SIZE;
        // StatFs figures are whole blocks, so byte counts are divided by BLOCK_SIZE and truncated;
        // the int cast also caps the count, so totals near 2^31 blocks would overflow. Free space
        // is registered as both free and available.
        ShadowStatFs.registerStats(dir, (int) (total / size), (int) (free / size), (int) (free / size));
    }

    public static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A mounted removable volume named by CARD_ID, served by the external-storage documents provider. */
    public static File insertCard() {
        // A real folder under the app's data directory, so the tests can write card files with
        // plain File calls.
        File dir = new File(app().getCacheDir().getParentFile(), "storage/" + CARD_ID);
        dir.mkdirs();
        // 1 GiB free of 2 GiB.
        space(dir, 1L << 30, 2L << 30);
        // The fs uuid CARD_ID is what lets a tree URI built from CARD_ID be matched to this
        // volume.
        shadowOf(app().getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("public:179,1", dir, "SD card", UserHandle.of(0), Environment.MEDIA_MOUNTED)
                        .setIsRemovable(true).setFsUuid(CARD_ID).build());
        ProviderInfo info = new ProviderInfo();
        info.authority = ExternalStorageProvider.AUTHORITY;
        info.exported = info.grantUriPermissions = true;
        info.readPermission = info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        // Creating the provider with this info registers its authority, so content-resolver calls
        // on tree URIs reach a live ExternalStorageProvider.
        Robolectric.buildContentProvider(ExternalStorageProvider.class).create(info);
        return dir;
    }

    public static File file(File dir, String path, String content) throws IOException {
        File file = new File(dir, path);
        // Creates any missing parent folders; an existing file is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    public static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Lets each running file task's thread end, without running the main looper. */
    public static void finishTasks() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only Thread subclasses declared in package "fileops" are joined, and without a
            // timeout; plain threads are skipped.
            if (thread.getClass().getPackageName().equals("fileops")) {
                thread.join();
            }
        }
    }

    /**
     * Runs the main looper until the condition holds, for work that worker threads post back. A
     * file task's thread is let finish first, so that all it posts is there to run.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up silently after 500 rounds of at least 10 ms each, so about five seconds; the
        // caller's next assertion reports the failure. Joining before idling the looper means the
        // messages a task posted are already queued when they are run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            finishTasks();
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }
}
