/*
 * Deletes the adapter's checked entries through a Storage Access Framework document tree on a
 * background thread, then reports what 0 or 1 to the handler. The tree Uri comes from StoragePaths
 * for the volume id, and each item's document id is the volume id, a colon and the item path
 * relative to the volume root. Rows are removed from the adapter on the handler's thread after
 * each successful delete.
 */
package fileops;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;

import java.io.File;

import adapter.FileListAdapter;
import storage.StoragePaths;

public class TreeDeleteThread extends Thread
{
    private FileListAdapter adapter;
    private String dirPath;
    private Handler handler;
    private Context context;
    private StoragePaths storagePaths;
    private String volumeId;
    private Uri rootUri;

    public TreeDeleteThread(Context context, FileListAdapter adapter, String dirPath, Handler handler, String volumeId)
    {
        this.context = context;
        this.adapter = adapter;
        this.dirPath = dirPath;
        this.handler = handler;
        storagePaths = new StoragePaths(context);
        this.volumeId = volumeId;
        rootUri = storagePaths.getTreeUri(volumeId);
    }

    public boolean deleteSelected()
    {
        boolean r = false;

        // Without a granted tree nothing is tried and failure is reported.
        if(rootUri == null)
            return false;

        int fileCount = adapter.getCount();
        String dir = dirPath;
        char ch = File.separatorChar;
        // An empty dirPath stays empty, so items at the volume root get no leading separator.
        if(dir.length() > 0 && !dirPath.endsWith(File.separator))
            dir = dirPath + ch;
        String documentId = volumeId + ":";
        for(int i = fileCount - 1; i >= 0; i--)
        {
            if(adapter.isChecked(i))
            {
                String itemPath = dir + adapter.getItem(i);
                // The leading slash is dropped so, with volume id "ABCD" and path "/Music/a.mp3",
                // the id becomes "ABCD:Music/a.mp3".
                if(itemPath.startsWith("/"))
                    itemPath = itemPath.substring(1, itemPath.length());
                String documentIdTemp = documentId + itemPath;
                Uri itemUri = DocumentsContract.buildDocumentUriUsingTree(rootUri, documentIdTemp);

                if(itemUri != null)
                {
                    try
                    {
                        r = DocumentsContract.deleteDocument(context.getContentResolver(), itemUri);
                    }catch (Exception e)
                    {
                        r = false;
                    }
                }else
                {
                    r = false;
                }

                if(r)
                {
                    // The list's rows change on the UI thread, which reads them.
                    final int index = i;
                    handler.post(() -> { adapter.remove(index); adapter.notifyDataSetChanged(); });
                }
            }
        }

        // Like the per-item flag, this is the last checked item's outcome, or false if none was
        // checked.
        return r;
    }

    public void run()
    {
        boolean res = deleteSelected();
        Message m = new Message();
        m.what = res ? 0 : 1;
        handler.sendMessage(m);
    }
}
