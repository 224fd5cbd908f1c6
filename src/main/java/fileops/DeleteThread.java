/*
 * Deletes the entries checked in a file list adapter from one folder on a background thread, then
 * sends the handler what 0 on success or 1 on failure. Each deleted path is passed to the media
 * scanner, and each removed row is taken out of the adapter on the handler's thread.
 */
package fileops;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

import adapter.FileListAdapter;

public class DeleteThread extends Thread
{
    private FileListAdapter adapter;
    private String dirPath;
    private Handler handler;
    private Context context;

    public DeleteThread(Context context, FileListAdapter adapter, String dirPath, Handler handler)
    {
        this.context = context;
        this.adapter = adapter;
        this.dirPath = dirPath;
        this.handler = handler;
    }

    private void scanPath(String path)
    {
        // The completion callback does nothing; the scan runs asynchronously.
        MediaScannerConnection.scanFile(context,
                new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener(){
                    public void onScanCompleted(String path, Uri uri)
                    {}
                }
        );

    }

    /**
     * Deletes children before the folder itself, because File.delete fails on a non-empty folder,
     * and stops at the first failure.
     */
    public boolean deleteRecursive(File dir)
    {
        boolean res = false;
        String dirName = dir.getPath();
        if(dir.isDirectory() && !dirName.endsWith(File.separator))
            dirName += File.separator;
        try
        {
            if(dir.isDirectory())
            {
                String flist[] = dir.list();
                if(flist != null)
                {
                    for(int i = 0; i < flist.length; i++)
                    {
                        if((res = deleteRecursive(new File(dir, flist[i]))) == false)
                        {
                            return res;
                        }
                    }
                }
            }
            res = dir.delete();
            if(res)
            {
                // Only a directory's path ends with a separator; a file's is scanned as it is.
                scanPath(dirName);
            }
        }catch(Exception e)
        {}

        return res;
    }

    public boolean deleteAll()
    {
        boolean r = false;

        int fileCount = adapter.getCount();
        String dir = dirPath;
        char ch = File.separatorChar;
        if(!dirPath.endsWith(File.separator))
            dir = dirPath + ch;
        try
        {
            // Walks from the last row down so removing row i leaves lower indices valid for later
            // removals.
            for(int i = fileCount - 1; i >= 0; i--)
            {
                if(adapter.isChecked(i))
                {
                    String path = dir + adapter.getItem(i);
                    File file = new File(path);
                    if(file.isFile())
                    {
                        r = file.delete();
                        scanPath(path);
                    }else if(file.isDirectory())
                    {
                        r = deleteRecursive(file);
                        // A failed folder ends the whole pass, while a failed file only sets r and
                        // the loop goes on.
                        if(!r)
                            break;
                    }else
                        r = false;
                    if(r)
                    {
                        // The list's rows change on the UI thread, which reads them.
                        final int index = i;
                        handler.post(() -> { adapter.remove(index); adapter.notifyDataSetChanged(); });
                    }
                }
            }
        }catch(Exception e)
        {
            r = false;
        }

        // r is the outcome of the last checked item handled, or false when none was checked.
        return r;
    }

    public void run()
    {
        boolean res = deleteAll();
        Message m = new Message();
        // Sent after every posted removal, so the handler handles this message once those rows are
        // already gone.
        m.what = res ? 0 : 1;
        handler.sendMessage(m);
    }
}
