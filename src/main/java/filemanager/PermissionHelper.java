package filemanager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks and requests the storage permissions.
 */
public class PermissionHelper {

    private Activity activity;
    private static String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Checks if the application has the permission to read the device storage
     *
     * @return true if permission is granted otherwise {@code false}
     */
    public boolean hasStoragePermission() {
        // Only read access is checked, so this can return true while write access is denied.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }

    /**
     * Requests the storage permissions if reading the storage is not granted
     */
    public void requestStoragePermission() {
        // Both read and write are requested, but only when read is missing.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request missing permissions
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }
    }

}
