// Stand-in for the platform's external-storage documents provider (authority
// com.android.externalstorage.documents), which Robolectric lacks. It serves document ids
// "<volume uuid>:<path relative to the volume's directory>" from the volume's directory: create,
// open, delete and the child check that a tree URI needs. Whatever hosts the app registers it.
package com.android.externalstorage;

import android.database.Cursor;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ExternalStorageProvider extends DocumentsProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";

    @Override
    public boolean onCreate() {
        return true;
    }

    private File volumeDirectory(String uuid) throws FileNotFoundException {
        StorageManager storageManager = getContext().getSystemService(StorageManager.class);
        for (StorageVolume volume : storageManager.getStorageVolumes()) {
            // The primary emulated volume reports a null uuid, so it never matches here, whereas
            // the platform provider serves it under the root id primary.
            if (uuid.equals(volume.getUuid()))
                return volume.getDirectory();
        }
        throw new FileNotFoundException("No volume " + uuid);
    }

    private File fileOf(String documentId) throws FileNotFoundException {
        int colon = documentId.indexOf(':');
        if (colon < 0)
            throw new FileNotFoundException("Bad document id " + documentId);
        return new File(volumeDirectory(documentId.substring(0, colon)), documentId.substring(colon + 1));
    }

    private String documentIdOf(String parentId, File file) throws FileNotFoundException {
        String uuid = parentId.substring(0, parentId.indexOf(':'));
        String root = volumeDirectory(uuid).getPath();
        return uuid + ":" + file.getPath().substring(Math.min(root.length() + 1, file.getPath().length()));
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        try {
            String parent = fileOf(parentDocumentId).getCanonicalPath() + File.separator;
            return (fileOf(documentId).getCanonicalPath() + File.separator).startsWith(parent);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName) throws FileNotFoundException {
        File file = new File(fileOf(parentDocumentId), displayName);
        boolean created;
        try {
            created = DocumentsContract.Document.MIME_TYPE_DIR.equals(mimeType) ? file.mkdir() : file.createNewFile();
        } catch (IOException e) {
            created = false;
        }
        // An existing name makes mkdir or createNewFile return false and this throws, whereas the
        // platform provider picks a unique name instead.
        if (!created)
            throw new FileNotFoundException("Cannot create " + file);
        return documentIdOf(parentDocumentId, file);
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileOf(documentId), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public void deleteDocument(String documentId) throws FileNotFoundException {
        if (!delete(fileOf(documentId)))
            throw new FileNotFoundException("Cannot delete " + documentId);
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children)
                delete(child);
        }
        return file.delete();
    }

    // The app never queries the provider; these are not served by the stand-in.
    @Override
    public Cursor queryRoots(String[] projection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) {
        throw new UnsupportedOperationException();
    }
}
