/*
 * Finds the first mounted removable volume on each call and reports its path and UUID, or empty
 * strings when there is none. It then matches that UUID against the app's persisted document-tree
 * grants.
 */
package storage;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;

/**
 * The removable storage volume (SD card) and the document tree that the user granted for it.
 */
public class StoragePaths {
    private final Context context;

    public StoragePaths(Context context) {
        this.context = context;
    }

    /**
     * The first mounted removable volume, looked up on each call since a card can come and go.
     */
    private StorageVolume findVolume() {
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        // A removable volume that is not mounted, for example one that was ejected, is passed
        // over.
        for (StorageVolume volume : storageManager.getStorageVolumes()) {
            if (volume.isRemovable() && Environment.MEDIA_MOUNTED.equals(volume.getState()))
                return volume;
        }
        return null;
    }

    public boolean isAvailable() {
        return findVolume() != null;
    }

    public String getVolumePath() {
        StorageVolume volume = findVolume();
        // Returns an empty string rather than null when no card is mounted.
        return volume == null ? "" : volume.getDirectory().getPath();
    }

    public String getVolumeId() {
        StorageVolume volume = findVolume();
        return volume == null ? "" : volume.getUuid();
    }

    /**
     * The volume's document tree is named by its UUID; "" without a card.
     */
    public String getTreePath() {
        return getVolumeId();
    }

    /**
     * @return the persisted tree URI granted for the volume id (tree document "<id>:"), or null
     */
    public Uri getTreeUri(String id) {
        // Only grants the app persisted appear here; a grant taken without persisting it is not
        // found.
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            Uri uri = permission.getUri();
            // Only the volume's root tree matches. For id ABCD-1234 the document id must be
            // ABCD-1234:, so a grant for ABCD-1234:Music is ignored.
            if (DocumentsContract.isTreeUri(uri) && (id + ":").equals(DocumentsContract.getTreeDocumentId(uri)))
                return uri;
        }
        return null;
    }
}
