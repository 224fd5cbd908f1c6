/*
 * Copies or moves one file or folder on a background thread and reports the outcome to a Handler.
 * run calls copyOrMove, which sends a plain file to copyFile and a folder to the recursive
 * copyEntry, then deletes the source when cutting. Each side is reached either through java.io
 * paths or, when it lies on the granted volume, through a Storage Access Framework document tree
 * whose document ids are built from the text after treePath. Every step returns a boolean, and the
 * first false travels back up to become the message's what code.
 */
package fileops;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import filemanager.FileTypes;

public class CopyThread extends Thread{
    private String srcDir;
    private String destDir;
    private String name;
    private Handler handler;
    private Context context;
    private int index;
    private boolean deleteSource;
    private boolean overwrite;
    private ContentResolver resolver;
    /**
     * Granted document tree; every document id built here starts with its tree document id.
     */
    private Uri treeUri;

    private String treePath = "";
    private String volumePath = "";
    /**
     * Fixed by the constructor; each one picks document calls over java.io for its side.
     */
    private boolean sourceInTree = false;
    private boolean destInTree = false;

    private String volume = "sdcard1";

    /**
     * Both directories get a trailing separator so names can be appended directly. Tree access is
     * used only when treePath is non-empty, and then only for a side whose path starts with
     * volumePath.
     */
    public CopyThread(Context context, String sourceDir, String destinationDir, String itemName, Handler handler, int index, String treePath, String volumePath, Uri treeUri, boolean isCut, boolean overwrite)
    {
        this.context = context;
        destDir = destinationDir;
        srcDir = sourceDir;
        name = itemName;
        this.handler = handler;
        this.index = index;
        this.treeUri = treeUri;
        resolver = context.getContentResolver();
        deleteSource = isCut;
        this.overwrite = overwrite;
        char c = File.separatorChar;
        String ts = File.separator;
        if(!srcDir.endsWith(ts))
            srcDir = srcDir + c;
        if(!destDir.endsWith(ts))
            destDir = destDir + c;

        this.treePath = treePath;
        this.volumePath = volumePath;
        // The original arguments, not the separator-suffixed fields, are tested; an empty treePath
        // keeps both sides on java.io whatever volumePath holds.
        if(treePath.length() > 0)
        {
            if(sourceDir.startsWith(volumePath))
                sourceInTree = true;
            if(destinationDir.startsWith(volumePath))
                destInTree = true;
        }
    }

    /**
     * Recursive copy. Entries whose names start with "." are skipped, except in a move, which
     * deletes them with the source. The first failing child stops the walk with false.
     */
    private boolean copyEntry(String source, String dest, String fileName)
    {
        boolean flag = true;
        char c = File.separatorChar;
        String ts = File.separator;
        String sourcePrefix = source;
        String destPrefix = dest;
        // Prefixes let child names be appended without doubling the separator.
        if(!source.endsWith(ts))
            sourcePrefix = source + c;
        if(!dest.endsWith(ts))
            destPrefix = dest + c;

        File sourceFile = new File(source);

        if(sourceFile.isDirectory())
        {
            File destDirFile = new File(dest);
            // An existing destination folder is merged into rather than recreated.
            if(!destDirFile.exists())
            {
                if(!makeDirectory(dest, fileName))
                    return false;
            }
            String files[] = sourceFile.list();
            // list returns null for an unreadable folder; then no child is copied and the folder
            // still counts as copied.
            if(files != null)
            {
                for(int i = 0; i < files.length; i++)
                {
                    if(files[i].startsWith(".") && !deleteSource)
                        continue;
                    // Each child recurses with its own name so makeDirectory and copyFile can
                    // locate its parent document.
                    flag = copyEntry(sourcePrefix + files[i], destPrefix + files[i], files[i]);
                    if(!flag)
                        return flag;
                }
            }
            // Reached only when every child succeeded.
            flag = true;
        }else
        {
            String mimeType;
            mimeType = FileTypes.getMimeType(source);
            // A hidden file is not copied, unless moved, but still reports success.
            if(!fileName.startsWith(".") || deleteSource)
            {
                flag = copyFile(source, dest, mimeType, fileName);
                notifyChanged(dest);
            }
        }

        return flag;
    }

    /**
     * Copies one file's bytes, opening the source through its document or file Uri and creating
     * the destination as a new document or a java.io file; returns false on any failure.
     */
    private boolean copyFile(String source, String dest, String mimeType, String fileName)
    {
        // Data is copied in 1024-byte chunks.
        byte []buf = new byte[1024];
        boolean r = false;
        ParcelFileDescriptor pfd = null;
        InputStream ins = null;
        OutputStream sos = null;
        try
        {
            //delete target file or dir
            if(overwrite)
            {
                // With overwrite, an existing plain file at dest is removed first, so the new
                // document or stream starts from nothing; a folder there is left alone.
                deleteTarget(dest);
                notifyChanged(dest);
            }

            Uri sourceUri;
            //create input stream
            if(sourceInTree)
            {
                // The document id is the path after treePath and its separator, appended to the
                // tree's id. With treePath "/mnt/v", source "/mnt/v/Music/a.mp3" and tree id "V:",
                // this gives "V:Music/a.mp3".
                String documentId = source.substring(source.indexOf(treePath) + treePath.length() + 1, source.length());
                documentId = DocumentsContract.getTreeDocumentId(treeUri) + documentId;
                sourceUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
            }else
            {
                sourceUri = Uri.fromFile(new File(source));
            }
            // A null stream from the resolver fails the copy before any output is created.
            ins = resolver.openInputStream(sourceUri);
            if(ins == null)
                return false;

            //create output stream
            if(destInTree)
            {
                // The parent id comes from the text between treePath's separator and the last
                // occurrence of fileName, for example "Music/" for "/mnt/v/Music/a.mp3". A file
                // directly under treePath uses the tree's own id.
                int dirpos = dest.indexOf(treePath) + treePath.length() + 1;
                int dirrpos = dest.lastIndexOf(fileName);
                String documentId = "";
                if(dirrpos > dirpos)
                {
                    String destPath = dest.substring(dirpos, dirrpos);
                    documentId = DocumentsContract.getTreeDocumentId(treeUri) + destPath;
                }else
                {
                    documentId = DocumentsContract.getTreeDocumentId(treeUri);
                }
                Uri childUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, documentId);
                // The new document is created empty inside its parent and then opened for writing.
                Uri fileUri = DocumentsContract.createDocument(resolver, childUri, mimeType, fileName);
                pfd = resolver.openFileDescriptor(fileUri, "w");
                // A null descriptor fails the copy; the already opened source stream is closed in
                // finally.
                if(pfd == null)
                    return false;
                sos = new FileOutputStream(pfd.getFileDescriptor());
            }else
            {
                sos = new FileOutputStream(new File(dest));
            }

            int buffered = 0;
            // read returns -1 at end of stream, which ends the loop.
            while((buffered = ins.read(buf)) > 0)
            {
                sos.write(buf, 0, buffered);
            }
            if(pfd != null)
                pfd.close();
            sos.flush();
            sos.close();
            ins.close();

            notifyChanged(dest);

            r = true;

        }catch(Exception e)
        {
            // Any exception while opening, creating or copying is reported only as false.
            r = false;
        }finally
        {
            // Closes what a failure left open; closing again after success does nothing.
            try
            {
                if(ins != null)
                    ins.close();
                if(sos != null)
                    sos.close();
                if(pfd != null)
                    pfd.close();
            }catch(Exception e)
            {
            }
        }

        return r;
    }

    /**
     * Removes an existing plain file, through the document tree when the destination side is in
     * it; a missing path or a folder is left alone and counts as success.
     */
    private boolean deleteTarget(String fileName)
    {
        boolean r = false;
        File destFile = new File(fileName);
        if(destFile.exists() && destFile.isFile())
        {
            if(destInTree)
            {
                r = deleteDocument(fileName);
            }else
            {
                r = destFile.delete();
                notifyChanged(fileName);
            }
        }else
        {
            r = true;
        }

        return r;
    }

    /**
     * Turns a path under treePath into a document id the same way copyFile does for sources, and
     * deletes that document; a provider error gives false.
     */
    private boolean deleteDocument(String fileName)
    {
        boolean r = false;
        Uri fileUri = null;
        String documentId = fileName.substring(fileName.indexOf(treePath) + treePath.length() + 1, fileName.length());
        documentId = DocumentsContract.getTreeDocumentId(treeUri) + documentId;
        fileUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);

        if(fileUri != null)
        {
            try
            {
                r = DocumentsContract.deleteDocument(context.getContentResolver(), fileUri);
            }catch (Exception e)
            {
                r = false;
            }
        }
        notifyChanged(fileName);

        return r;
    }

    /**
     * Creates folder newDir at path fileName, either as a directory document inside the parent
     * found as in copyFile, or by File.mkdir, which fails when the parent is missing or the folder
     * already exists.
     */
    private boolean makeDirectory(String fileName, String newDir)
    {
        boolean r = false;
        Uri dirUri = null;

        try
        {
            if(destInTree)
            {
                int dirpos = fileName.indexOf(treePath) + treePath.length() + 1;
                int dirrpos = fileName.lastIndexOf(newDir);
                String documentId = "";
                if(dirrpos > dirpos)
                {
                    String destPath = fileName.substring(dirpos, dirrpos);
                    documentId = DocumentsContract.getTreeDocumentId(treeUri) + destPath;
                }else
                {
                    documentId = DocumentsContract.getTreeDocumentId(treeUri);
                }
                Uri childUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, documentId);
                dirUri = DocumentsContract.createDocument(resolver, childUri, DocumentsContract.Document.MIME_TYPE_DIR, newDir);

                // A null Uri from createDocument means the provider made no folder.
                if(dirUri != null)
                    r = true;
                else
                    r = false;
            }else
            {
                File destFile = new File(fileName);
                r = destFile.mkdir();
            }
        }catch (Exception e)
        {
            r = false;
        }

        notifyChanged(fileName);

        return r;
    }

    private void notifyChanged(String fileName)
    {
        // No change notification is sent
    }

    /**
     * Joins the stored directories with the item name, dispatches on the source's type, and
     * deletes the source only after a successful copy, so a failed move leaves it in place; a path
     * that is neither file nor folder returns false.
     */
    public boolean copyOrMove()
    {
        String source;
        String dest;
        String mimeType;
        boolean r = false;

        try
        {
            source = srcDir + name;
            dest = destDir + name;

            mimeType = FileTypes.getMimeType(source);
            File sourceFile = new File(source);
            if(sourceFile.isFile())
            {
                if(overwrite)
                    deleteTarget(dest);
                r = copyFile(source, dest, mimeType, name);
               // When the copy succeeded but removing the source fails, the move reports failure
               // although the copy exists.
               if(r && deleteSource)
                {
                    if(sourceInTree)
                    {
                        r = deleteDocument(source);
                    }else
                    {
                        r = sourceFile.delete();
                        notifyChanged(source);
                    }
                }
            }else if(sourceFile.isDirectory())
            {
                r = copyEntry(source, dest, name);
                if(r && deleteSource)
                {
                    if(sourceInTree)
                    {
                        // A folder in the tree is removed with one deleteDocument call, unlike the
                        // recursive java.io path below.
                        r = deleteDocument(source);
                    }else
                    {
                        r = deleteRecursive(sourceFile);
                    }
                }
            }
        }catch(Exception e)
        {
            Log.d("R", "jdoe copy = " + e);
            r = false;
        }

        return r;
    }

    /**
     * Deletes children before their folder, since File.delete fails on a non-empty folder, and
     * stops at the first failure, leaving the remaining entries.
     */
    public boolean deleteRecursive(File dir)
    {
        boolean res = false;
        // dirName is used only for the change notification.
        String dirName = dir.getPath();
        if(!dirName.endsWith(File.separator))
            dirName += File.separator;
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
        notifyChanged(dirName);

        return res;
    }

    public void run()
    {
        boolean r;
        Message message = new Message();
        Bundle data = new Bundle();
        r = copyOrMove();
        // Index tells the handler which clipboard item this result belongs to.
        data.putInt("Index", index);
        message.setData(data);
        // 6/7: moved or failed, 4/5: copied or failed
        if(deleteSource)
            message.what = r ? 6 : 7;
        else
            message.what = r ? 4 : 5;
        handler.sendMessage(message);
    }
}
