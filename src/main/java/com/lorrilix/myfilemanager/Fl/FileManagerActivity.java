/*
 * Shows a folder of device storage as a list, folders first and then files, with a path bar of
 * buttons above it, and lets the user open, select, share, delete, copy and move items. The mode
 * in AppState.mode drives both the UI and the click handling: 0 is browsing, 1 is selecting, 2 is
 * copying and 3 is moving. AppState.storageType chooses between internal storage (0) and an
 * external volume reached through a tree URI (1). Deletes and pastes run on worker threads that
 * post result codes to MessageHandler. A paste copies one clipboard item per thread and chains to
 * the next item when the previous one reports back. Nothing may touch the list until initViews has
 * run, and the ready flag records that it has.
 */
package com.lorrilix.myfilemanager.Fl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lorrilix.myfilemanager.GuideLineActivity;
import com.lorrilix.myfilemanager.R;
import com.lorrilix.myfilemanager.SDCardSettingActivity;

import adapter.FileListAdapter;

import callback.FileCallback;

import common.AdHelper;
import common.AppState;

import fileops.CopyThread;
import fileops.DeleteThread;
import fileops.FileSizes;
import fileops.SelectedFiles;
import fileops.TreeDeleteThread;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import menu.SlideMenu;

import filemanager.AppPrefs;
import filemanager.FileTypes;
import filemanager.PermissionHelper;
import filemanager.StorageInfo;

import permission.PermissionRequester;

import storage.StoragePaths;

public class FileManagerActivity extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
    /**
     * Turns the integer codes posted by the worker threads, and by the SlideMenu that receives
     * this handler, into calls on the activity. Codes 0 and 1 end a delete. Code 5 reports a
     * failed copy and 7 a failed cut. Codes 4 and 6 move the paste on to the next item. Codes 8 to
     * 11 switch storage or start the SD-card access flows. Any other code is ignored.
     */
    public class MessageHandler extends Handler
    {
        /**
         * Built on the main looper, so every branch below may update views even when the message
         * was posted from a background thread.
         */
        public MessageHandler() { super(Looper.getMainLooper()); }

        @Override
        public void handleMessage(Message message)
        {
            if (message.what == 0)
            {
                onTaskFinished(0);
            }
            else if (message.what == 1)
            {
                onTaskFinished(1);
            }
            else if (message.what == 5)
            {
                showOperationFailure(5);
            }
            else if (message.what == 7)
            {
                showOperationFailure(7);
            }
            else if (message.what == 4 || message.what == 6)
            {
                Bundle bundle = message.getData();
                // "Index" holds the clipboard position of the item that just finished, so adding
                // one starts the next item; past the last item, pasteItem ends the paste.
                int index = bundle.getInt("Index");
                pasteItem(index + 1);
            }
            else if (message.what == 8)
            {
                // Switches back to internal storage. storageType is set before refreshList so that
                // updatePathBar labels the root segment as internal storage.
                rootPath = storageHelper.getStoragePath();
                currentPath = rootPath;
                AppState.storageType = 0;
                refreshList();
            }
            else if (message.what == 9)
            {
                enterExternalStorage();
            }
            else if (message.what == 10)
            {
                openVolumeAccess();
            }
            else if (message.what == 11)
            {
                openSdCardSettings();
            }
        }
    }
    private AdHelper adHelper;
    private boolean adEnabled = true;
    private PermissionHelper permissionHelper;
    /**
     * Set false for the length of onItemClick, so a second click that arrives before navigation
     * finishes is dropped.
     */
    private boolean itemClickEnabled = true;
    private AppPrefs storageSettings;
    private Button btnGoBack;
    private FileListAdapter adapter;
    /**
     * Text size for the path-bar buttons, in the units that setTextSize takes; onCreate computes
     * it.
     */
    private int dirTextSize;
    /**
     * Top of the storage being browsed. The back button is disabled here, and the path bar shows
     * this prefix as a single labelled segment.
     */
    private String rootPath = "";
    /**
     * Folder being listed; every relative item name in the adapter and in the clipboard is
     * resolved against it.
     */
    private String currentPath = "";
    private TextView titleView;
    private ListView listView;
    private LinearLayout pathLayout;
    private HorizontalScrollView pathScroll;
    private Handler handler;
    private StorageInfo storageHelper;
    private SimpleDateFormat dateFormat;
    private SlideMenu slideMenu;
    /**
     * Source folder plus item names for copy and cut. Created lazily by the first copy or cut, so
     * it is null until then and every user checks for that.
     */
    private SelectedFiles clipboard;
    private ProgressDialog progressDialog;
    /**
     * Path-bar segment texts, indexed the same way as the button ids set in updatePathBar.
     */
    private ArrayList pathSegments = new ArrayList();
    private long lastBackTime = 0;

    private StoragePaths storagePaths;

    /**
     * The tree path, volume path and tree URI are captured when a paste starts and handed
     * unchanged to every CopyThread in that paste.
     */
    private String treePath = "";
    private String treeVolumePath = "";
    private Uri treeUri = null;
    private Toast exitToast = null;
    private boolean flag = false;
    /**
     * True once initViews has run. Until then the list, adapter and path bar do not exist, and
     * back handling skips straight to the double-press exit.
     */
    private boolean ready;
    /**
     * Passed to every CopyThread of a paste. It is true only when the overwrite dialog was
     * confirmed.
     */
    private boolean overwriteAll;

    private static void handleCallback(FileCallback callback)
    {
    }

    /**
     * Builds a new adapter for currentPath on every call instead of changing the old one. Names
     * starting with a dot are left out, and names are sorted case-insensitively before the two
     * passes. If the folder cannot be listed, list() returns null and the view shows an empty
     * list, but the path bar and listeners are still reset.
     */
    private void refreshList()
    {
        int len, i;
        File file;
        String name, size, date, attr;
        String[] list;
        String[] nameList;
        list = new File(currentPath).list();

        // Detaches the old adapter before the new one is filled.
        listView.setAdapter(null);
        adapter = new FileListAdapter(listView, currentPath, this);

        if (list != null)
        {
            len = list.length;
            nameList = new String[len];
            len = 0;
            for (String entry : list)
            {
                nameList[len] = entry;
                len++;
            }

            Arrays.sort(nameList, String.CASE_INSENSITIVE_ORDER);

            // Folders are listed first, then files
            for (i = 0; i < nameList.length; i++)
            {
                name = nameList[i];
                file = new File(currentPath + File.separator + name);
                if (!name.startsWith(".") && file.isDirectory())
                {
                    // Counts only visible entries. For example, a folder holding "a.txt",
                    // ".hidden" and "sub" shows "2 items".
                    attr = String.valueOf(countVisibleFiles(file.listFiles())) + " items";
                    date = dateFormat.format(file.lastModified());
                    adapter.add(name, "Folder", attr, date);
                }
            }

            for (i = 0; i < nameList.length; i++)
            {
                name = nameList[i];
                file = new File(currentPath + File.separator + name);
                if (!name.startsWith(".") && file.isFile())
                {
                    size = storageHelper.formatSize(file.length()); date = dateFormat.format(file.lastModified());
                    adapter.add(name, "File", size, date);
                }
            }
        }

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        updatePathBar(currentPath);
    }

    /**
     * Compares the strings exactly, so "/x" and "/x/" count as different folders here.
     */
    private boolean isInSourceFolder()
    {
        if (currentPath.equals(clipboard.getSourceDir()))
        {
            return true;
        }

        return false;
    }

    /**
     * Blocks pasting a folder into itself or into one of its subfolders. Example: source "/s",
     * item "A", current folder "/s/A/B" gives "/s/A/B/", which starts with "/s/A/", so the method
     * returns true. Pasting into "/s" itself is caught by isInSourceFolder instead.
     */
    private boolean isInsideCopiedItem()
    {
        int clipboardCount = clipboard.getCount();
        String target = currentPath;
        String base = clipboard.getSourceDir();
        String separator = File.separator;
        int i;
        if (!base.endsWith(separator))
        {
            base += separator;
        }

        if (!target.endsWith(separator))
        {
            target += separator;
        }

        for (i = 0; i < clipboardCount; i++)
        {
            // True when the destination is one of the copied items or lies beneath it, which would
            // paste a folder into itself. The item's separator keeps a sibling such as "A2" apart
            // from "A".
            if (target.startsWith(base + clipboard.getItem(i) + separator))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * True if any clipboard name exactly equals, case-sensitively, any entry in the current
     * folder, hidden entries included. A folder that cannot be listed counts as having no
     * conflicts.
     */
    private boolean hasConflictingName()
    {
        int clipboardCount = clipboard.getCount();
        String[] files = new File(currentPath).list();
        int files_count = (files != null) ? files.length : 0;
        for (int i = 0; i < clipboardCount; i++)
        {
            String name = clipboard.getItem(i);
            for (int j = 0; j < files_count; j++)
            {
                if (name.equals(files[j]))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Asks the system for access to the external volume at storagePaths.getVolumePath(). From
     * Android 10 on it opens the document-tree picker for that volume; before that it uses the
     * whole-volume access request. The answer arrives in onActivityResult as request 4010. If the
     * volume is not found or no activity handles the intent, nothing happens.
     */
    private void openVolumeAccess()
    {
        String volumePath = storagePaths.getVolumePath();
        File volumeDir = new File(volumePath);
        StorageManager storageManager = (StorageManager) this.getSystemService(Context.STORAGE_SERVICE);
        StorageVolume volume = storageManager.getStorageVolume(volumeDir);
        Intent volumeIntent = null;
        if (volume != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                volumeIntent = volume.createOpenDocumentTreeIntent();
            }
            else
            {
                volumeIntent = volume.createAccessIntent(null);
            }
        }
        if (volumeIntent != null)
        {
            try
            {
                startActivityForResult(volumeIntent, 4010);
            }
            catch (ActivityNotFoundException e)
            {
            }
        }
    }

    private void openFile(File file)
    {
        String mime = FileTypes.getMimeType(file.getName());

        try
        {
            Intent openIntent = new Intent(Intent.ACTION_VIEW);
            openIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The authority is the package name plus ".provider", so it must match the provider
            // declared for this app.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);

            if (mime != null && !"".equals(mime))
            {
                if (mime.startsWith("text"))
                {
                    mime = "text/plain";
                }

                openIntent.setDataAndType(uri, mime);
            }
            else
            {
                openIntent.setDataAndType(uri, "*/*");
            }

            startActivity(openIntent);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Enables or disables the path-bar buttons. The last button is the folder being shown, so it
     * stays disabled whatever enable says.
     */
    private void setChildrenEnabled(boolean enable)
    {
        View view = null;
        int len = pathLayout.getChildCount();
        for (int i = 0; i < len; i++)
        {
            view = pathLayout.getChildAt(i);
            if (i == (len - 1))
            {
                view.setEnabled(false);
            }
            else
            {
                view.setEnabled(enable);
            }
        }
    }

    /**
     * The button is disabled and shows the greyed arrow when at the storage root or when the
     * caller passes false.
     */
    private void updateBackButton(boolean enabled)
    {
        if (rootPath.equals(currentPath) || !enabled)
        {
            btnGoBack.setBackgroundResource(R.drawable.arrow_left_down);
            btnGoBack.setEnabled(false);
        }
        else
        {
            btnGoBack.setBackgroundResource(R.drawable.arrow_left);
            btnGoBack.setEnabled(true);
        }
    }

    /**
     * Mode 0 hides all three bars and releases the orientation lock. Mode 1 shows the edit bar and
     * disables the menu, the path bar and the back button while locking orientation. Modes 2 and 3
     * show the copy bar and leave the requested orientation as it is. The normal-mode bar is
     * hidden in every branch. refresh redraws the list, which shows a change in checkboxes or view
     * mode.
     */
    private void updateButtonBar(int mode, boolean refresh)
    {
        LinearLayout normalButtons = findViewById(R.id.llButtonNormalMode);
        LinearLayout editButtons = findViewById(R.id.llButtonEditMode);
        LinearLayout copyButtons = findViewById(R.id.llButtonEditModeCopy);
        if (mode == 0)
        {
            normalButtons.setVisibility(View.GONE);
            editButtons.setVisibility(View.GONE);
            copyButtons.setVisibility(View.GONE);
            setSlidingMenuEnabled(true);
            setChildrenEnabled(true);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            updateBackButton(true);
        }
        else if (mode == 1)
        {
            normalButtons.setVisibility(View.GONE);
            editButtons.setVisibility(View.VISIBLE);
            copyButtons.setVisibility(View.GONE);
            setSlidingMenuEnabled(false);
            setChildrenEnabled(false);
            updateBackButton(false);
            lockOrientation();
        }
        else if (mode == 2 || mode == 3)
        {
            normalButtons.setVisibility(View.GONE);
            editButtons.setVisibility(View.GONE);
            copyButtons.setVisibility(View.VISIBLE);
            setSlidingMenuEnabled(true);
            setChildrenEnabled(true);
            updateBackButton(true);
        }
        if (refresh && adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Used in onCreate before it is known whether initViews will run, so no bar shows before
     * permission is settled.
     */
    private void hideButtonBars()
    {
        LinearLayout normalButtons = findViewById(R.id.llButtonNormalMode);
        LinearLayout editButtons = findViewById(R.id.llButtonEditMode);
        LinearLayout copyButtons = findViewById(R.id.llButtonEditModeCopy);
        normalButtons.setVisibility(View.GONE);
        editButtons.setVisibility(View.GONE);
        copyButtons.setVisibility(View.GONE);
    }

    /**
     * Fixes the orientation while selecting or while permission is pending; updateButtonBar mode 0
     * releases it again.
     */
    private void lockOrientation()
    {
        WindowManager windowManager = (WindowManager)getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        int orientation = windowManager.getDefaultDisplay().getOrientation();
        // Rotation 90 gives a landscape lock; every other value gives portrait.
        if (orientation == Surface.ROTATION_90)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The share button shows only when exactly one item is checked and that item is a regular
     * file. A single checked folder, or two or more checked items, keep it hidden.
     */
    private void updateShareButton()
    {
        int len = adapter.getCount();
        int count = adapter.countChecked();
        String filePath = "";
        String path = currentPath;

        LinearLayout layout = findViewById(R.id.layoutShare);
        String separator = File.separator;
        if (!path.endsWith(separator))
        {
            path += separator;
        }

        layout.setVisibility(View.GONE);
        if (count == 1)
        {
            for (int i = 0; i < len; i++)
            {
                if (adapter.isChecked(i))
                {
                    filePath = path + adapter.getItem(i);
                    File file = new File(filePath);
                    if (file.isFile())
                    {
                        layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void setSlidingMenuEnabled(boolean enable)
    {
        Button button = findViewById(R.id.btnSlidingMenu);
        button.setEnabled(enable);
        button.setBackgroundResource(enable ? R.drawable.sliding_menu : R.drawable.sliding_menu_down);
    }

    private void showToast(String message)
    {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * One dialog is reused: a second call only changes its text, which is how a paste of several
     * items updates a single dialog. If showing fails, the dialog reference is reset so a later
     * call starts over.
     */
    private void showProgress(String message)
    {
        try
        {
            if (progressDialog == null)
            {
                progressDialog = ProgressDialog.show(this, null, message);
            }
            else
            {
                progressDialog.setMessage(message);
            }
        }
        catch (Exception e)
        {
            dismissProgress();
        }
    }

    /**
     * Request code 12; a confirmed result goes on to openVolumeAccess.
     */
    private void openSdCardSettings()
    {
        Intent intent = new Intent(this, SDCardSettingActivity.class);
        startActivityForResult(intent, 12);
    }

    /**
     * Request code 14; whatever the result, onActivityResult then marks the first launch done and
     * runs initViews.
     */
    private void openGuideLine()
    {
        Intent intent = new Intent(FileManagerActivity.this, GuideLineActivity.class);
        startActivityForResult(intent, 14);
    }

    /**
     * When an external volume is available, its tree details are read once here so that every item
     * of the paste uses the same ones. The paste then starts at clipboard index 0.
     */
    private void startPaste()
    {
        if (storagePaths.isAvailable())
        {
            treePath = storagePaths.getTreePath();
            treeVolumePath = storagePaths.getVolumePath();
            treeUri = storagePaths.getTreeUri(treePath);
        }
        pasteItem(0);
    }

    /**
     * Example: root "/storage/emulated/0" and path ".../0/DCIM/Camera" display as the
     * internal-storage label, "DCIM" and "Camera". This makes three buttons with ids 0, 1 and 2,
     * and the last one is disabled. Clicking id 1 rebuilds root + "/DCIM" and lists it. Every
     * occurrence of rootPath in the path is replaced by the label.
     */
    private void updatePathBar(String path)
    {
        String displayPath;
        if (AppState.storageType == 0)
        {
            displayPath = path.replace(rootPath, getStr(R.string.str_internal_storage));
        }
        else
        {
            displayPath = path.replace(rootPath, getStr(R.string.str_sd_card));
        }
        String[] pathList = displayPath.split(File.separator);
        int len = pathList.length;
        pathLayout.removeAllViews();
        pathSegments.clear();
        // Each path button's id is its segment index; clicking it rebuilds the path up to that segment
        final View.OnClickListener clickListener = new View.OnClickListener()
        {
            public void onClick(View v)
            {
                String target = "";
                int targetId = v.getId();

                target = rootPath;
                // Starts at 1 because segment 0 is the root label, which stands for rootPath
                // itself.
                for (int i = 1; i <= targetId; i++)
                {
                    String separator = File.separator;
                    if (!target.endsWith(separator))
                    {
                        target += separator;
                    }

                    target += pathSegments.get(i).toString();
                }
                currentPath = target;
                refreshList();
            }
        };
        ViewGroup.LayoutParams params;
        for (int i = 0; i < len; i++)
        {
            Button b = new Button(this);
            b.setTextSize(dirTextSize);
            b.setBackgroundResource(R.drawable.file_list_dir_button_white);
            b.setId(i);
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            b.setLayoutParams(params);
            b.setText(pathList[i]);
            if (i == len - 1)
            {
                b.setEnabled(false);
            }
            else
            {
                b.setEnabled(true);
            }
            b.setOnClickListener(clickListener);
            pathSegments.add(pathList[i]);
            pathLayout.addView(b, i);
        }
        Runnable scroll = new Runnable()
        {
            public void run()
            {
                pathScroll.fullScroll(View.FOCUS_RIGHT);
            }
        };
        // After 100 ms the bar scrolls to its right end, so the button for the current folder is
        // in view.
        pathScroll.postDelayed(scroll, 100);

        // In selection mode the back button stays disabled, as updateButtonBar set it.
        if (AppState.mode != 1)
        {
            if (rootPath.equals(currentPath))
            {
                updateBackButton(false);
            }
            else
            {
                updateBackButton(true);
            }
        }
    }

    /**
     * Drops the clipboard and the selection and returns to browsing. The null checks allow calls
     * before any copy has created the clipboard or before the list exists.
     */
    private void resetToNormalMode()
    {
        if(clipboard != null) clipboard.clearItems();
        AppState.mode = 0;
        if(adapter != null) {
            adapter.setViewMode(0);
            adapter.clearSelection();
        }
        updateButtonBar(AppState.mode, true);
    }

    /**
     * Makes the external volume the new root and storageType 1, so later deletes and pastes take
     * the tree-URI path. Does nothing when no volume is available.
     */
    private void enterExternalStorage()
    {
        if (storagePaths.isAvailable())
        {
            rootPath = storagePaths.getVolumePath();
            currentPath = rootPath;
            AppState.storageType = 1;
            refreshList();
        }
    }

    /**
     * Clears the reference even when dismissing fails quietly, so the next showProgress creates a
     * new dialog.
     */
    private void dismissProgress()
    {
        try
        {
            if (progressDialog != null)
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * A second back press within 1200 ms exits; otherwise the toast shows and the time is
     * recorded. Example: presses at 0 ms and 1000 ms exit. Presses at 0 ms and 1500 ms show the
     * toast again and restart the window from 1500. lastBackTime starts at 0, so the first press
     * always shows the toast.
     */
    private void exitOnDoubleBack()
    {
        long now = System.currentTimeMillis();
        long delta = now - lastBackTime;
        final int MAX_INTERVAL = 1200;
        if (delta <= MAX_INTERVAL)
        {
            if (exitToast != null) exitToast.cancel();
            super.onBackPressed();
        }
        else
        {
            if (exitToast == null)
            {
                exitToast = Toast.makeText(this, R.string.exit_message, Toast.LENGTH_LONG);
            }
            exitToast.show();
            lastBackTime = now;
        }
    }

    /**
     * Counts entries that are not hidden, are a file or a folder, and can be read or written. A
     * null array, such as from an unreadable folder, counts as 0.
     */
    private int countVisibleFiles(File[] files)
    {
        int count = 0;
        if (files == null) return 0;
        for (File f : files)
        {
            String name = f.getName();
            if (name.startsWith(".")) continue;
            if (!(f.isDirectory() || f.isFile())) continue;
            if (!(f.canRead() || f.canWrite())) continue;
            count++;
        }
        return count;
    }

    private void exitActivity()
    {
        this.finish();
    }

    // Strips the last path segment, including its leading separator
    private void goToParentFolder()
    {
        // Example: "/a/b/" loses its trailing separator and becomes "/a/b" with idx 4. The scan
        // stops with i 3 after finding "/" at index 2, and substring(0, 2) gives "/a". Callers
        // only call this below rootPath, so a separator is always found.
        int idx = currentPath.length();
        if (currentPath.endsWith(File.separator))
        {
            currentPath = currentPath.substring(0, --idx);
        }
        int i = idx;
        while (i > 0)
        {
            if (currentPath.substring(i - 1, i).equals(File.separator))
            {
                break;
            }
            i--;
        }
        currentPath = currentPath.substring(0, --i);
        refreshList();
    }

    /**
     * Order matters. The handler must exist before SlideMenu receives it, and storageHelper,
     * dateFormat and the views must exist before refreshList uses them. Called from onCreate when
     * permission is already held, or after the guide screen returns.
     */
    private void initViews()
    {
        storageHelper = new StorageInfo(this);
        dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        handler = new MessageHandler();
        slideMenu = new SlideMenu(this, this, (MessageHandler)handler, R.id.slideMenuLayout, R.id.slideMenuList);
        rootPath = storageHelper.getStoragePath();
        currentPath = rootPath;
        AppState.storageType = 0;
        listView = findViewById(R.id.listView);
        pathLayout = findViewById(R.id.layoutFilename);
        pathScroll = findViewById(R.id.hSvFilename);
        titleView = findViewById(R.id.tvTitle);
        refreshList();
        updateButtonBar(AppState.mode, false);
    }

    /**
     * Adds up the size of every clipboard item, a folder counting its whole tree, and compares the
     * total with the free bytes at rootPath, the root of the storage now open. A total equal to
     * the free space still counts as enough.
     */
    public boolean hasEnoughMemory()
    {
        long bytesAvailable = storageHelper.getAvailableBytes(rootPath);
        int clipboardCount = clipboard.getCount();
        String clipboardPath = clipboard.getSourceDir();
        String itemPath;
        String separator = File.separator;
        if (!clipboardPath.endsWith(separator))
        {
            clipboardPath += separator;
        }
        long totalSize = 0;
        for (int i = 0; i < clipboardCount; i++)
        {
            itemPath = clipboardPath + clipboard.getItem(i);
            File file = new File(itemPath);
            totalSize += (file.isFile()) ? FileSizes.getFileSize(file) : FileSizes.getTotalSize(file);
        }
        return totalSize <= bytesAvailable;
    }

    /**
     * Request code 3. A confirmed result sets overwriteAll and pastes; any other result leaves the
     * clipboard and mode as they are.
     */
    public void openOverrideDialog()
    {
        startActivityForResult(new Intent(this, OverrideFileDialogActivity.class), 3);
    }

    /**
     * Used for both delete codes; the message value is not read. It returns to browsing and closes
     * the progress dialog.
     */
    public void onTaskFinished(int message)
    {
        adapter.notifyDataSetChanged();
        adapter.clearSelection();
        AppState.mode = 0;
        updateButtonBar(AppState.mode, true);
        adapter.setViewMode(AppState.mode);
        dismissProgress();
    }

    /**
     * Only deletes the checked items. On internal storage the thread works on file paths; on an
     * external volume it gets the path relative to the root plus the tree path. Example: root
     * "/mnt/card" and current "/mnt/card/Music" pass "/Music". The threads report back through
     * handler codes 0 or 1.
     */
    public void startFileTask()
    {
        Thread thread = null;
        showProgress(getStr(R.string.str_deleting));
        if (AppState.storageType == 0)
        {
            thread = new DeleteThread(this, this.adapter, currentPath, handler);
            thread.start();
        }
        else if (AppState.storageType == 1)
        {
            String pathForTree = storagePaths.getTreePath();
            String deletePath = currentPath.replace(rootPath, "");
            thread = new TreeDeleteThread(this, this.adapter, deletePath, handler, pathForTree);
            thread.start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Uri pickedUri;
        int flags;
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 2 is delete confirmed, 12 is the SD-card settings screen, 14 is the guide
        // screen, 42 and 4010 return the granted volume tree, and 3 is the overwrite dialog.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK)
        {
            startFileTask();
        }
        else if (requestCode == 12 && resultCode == Activity.RESULT_OK)
        {
            openVolumeAccess();
        }
        else if (requestCode == 14)
        {
            storageSettings.setFirstOpened(false);
            ready = true;
            initViews();
        }
        else if (requestCode == 42 || requestCode == 4010)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                pickedUri = data.getData();
                flags = data.getFlags();
                // Returns without a toast when no external volume is available, even if the user
                // picked a tree.
                if (!storagePaths.isAvailable())
                {
                    return;
                }
                String uriString = pickedUri.toString();
                // Only a tree URI that ends at the volume root is accepted
                if (uriString.endsWith("%3A"))
                {
                    try
                    {
                        // "%3A" is the encoded colon that ends a root tree id, so the card name is
                        // the text between the last "/" and it; for example ".../tree/CARD%3A"
                        // gives "CARD".
                        String cardName = uriString.substring(uriString.lastIndexOf("/") + 1, uriString.lastIndexOf("%3A"));
                        String volumeId = storagePaths.getVolumeId();

                        storageSettings.setSdCardId(volumeId);
                        storageSettings.setSdCardName(cardName);

                        // Keeps only the read and write bits of the returned flags and makes the
                        // grant persistable, so it is still held after the app restarts.
                        getContentResolver().takePersistableUriPermission(pickedUri, flags & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));

                        if(slideMenu != null) slideMenu.closeIfOpen();

                        // Returns right after entering the volume. An exception in this block also
                        // returns, without showing the failure toast.
                        enterExternalStorage();
                        return;
                    }
                    catch (Exception ignored)
                    {
                        return;
                    }
                }
                else
                {
                    if(slideMenu != null) slideMenu.open();
                }
            }
            else
            {
                if(slideMenu != null) slideMenu.open();
            }
            // Reached when the picked tree is not a volume root or the picker was cancelled; in
            // both cases the menu was reopened first.
            showToast(getStr(R.string.str_sdcard_setting_fail));
        }
        else if (requestCode == 3)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                overwriteAll = true;
                startPaste();
            }
        }
    }

    public void onBack(View v)
    {
        exitActivity();
    }

    /**
     * An open slide menu is closed first. In mode 0 back goes up a folder, and at the root it
     * falls through to the double-press exit. In mode 1 it ends the selection. In modes 2 and 3 it
     * goes up a folder, and at the root it drops the clipboard. Before ready, every press goes to
     * the double-press exit.
     */
    @Override
    public void onBackPressed()
    {
        if (ready)
        {
            if(slideMenu != null && slideMenu.closeIfOpen()) return;
            switch (AppState.mode)
            {
                case 0:
                    if (!rootPath.equals(currentPath))
                    {
                        goToParentFolder();
                        return;
                    }
                    break;

                case 1:
                    resetToNormalMode();
                    return;

                case 2:
                case 3:
                    if (rootPath.equals(currentPath))
                    {
                        resetToNormalMode();
                    }
                    else
                    {
                        goToParentFolder();
                    }
                    return;

                default:
                    break;
            }
        }
        exitOnDoubleBack();
    }

    public void onCancel(View v)
    {
        resetToNormalMode();
    }

    /**
     * The mode is set before copySelectionToClipboard because that call ends by showing the bar
     * for AppState.mode.
     */
    public void onCopy(View v)
    {
        AppState.mode = 2;
        copySelectionToClipboard();
    }

    /**
     * AppState.mode is static, so it is reset here in case an earlier instance left it in another
     * mode. Without storage permission the screen stays locked and the menu disabled. The
     * permission answer then leads to the guide screen and initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);
        PermissionRequester.request(this, result -> handleCallback(result));
        flag = false;
        hideButtonBars();
        permissionHelper = new PermissionHelper(this);
        storagePaths = new StoragePaths(this);
        AppState.mode = 0;
        btnGoBack = findViewById(R.id.btnFokderGoBack);
        storageSettings = new AppPrefs(this);
        // Converts the dimension from pixels back to unscaled units for setTextSize. For example,
        // 28 px at density 2.0 gives 14.
        dirTextSize = (int)(getResources().getDimension(R.dimen.dir_button_text_size) / getResources().getDisplayMetrics().density);
        ready = false;
        if (permissionHelper.hasStoragePermission())
        {
            ready = true;
            setSlidingMenuEnabled(true);
            initViews();
        }
        else
        {
            lockOrientation();
            setSlidingMenuEnabled(false);
            btnGoBack.setEnabled(false);
            btnGoBack.setBackgroundResource(R.drawable.arrow_left_down);
            permissionHelper.requestStoragePermission();
        }

        if(adEnabled)
        {
            adHelper = new AdHelper( this);
            adHelper.load();
        }
    }

    public void onCut(View v)
    {
        AppState.mode = 3;
        copySelectionToClipboard();
    }

    public void onDelete(View v)
    {
        startActivityForResult(new Intent(this, DeleteFileDialogActivity.class), 2);
    }

    /**
     * resetToNormalMode runs only when ready, because updateButtonBar uses pathLayout, which
     * initViews sets.
     */
    @Override
    public void onDestroy()
    {
        if(adEnabled)
        {
            adHelper.destroy();
        }
        super.onDestroy();
        if (ready)
        {
            resetToNormalMode();
            if (clipboard != null)
            {
                clipboard.clearItems();
            }
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Does nothing at the storage root, where the back button is disabled.
     */
    public void onFloderBack(View v)
    {
        if (!rootPath.equals(currentPath))
        {
            goToParentFolder();
        }
    }

    /**
     * In mode 1 a tap toggles the item's check, and unchecking the last item returns to mode 0. In
     * modes 2 and 3 only folders respond, so the user can move to a destination but cannot open
     * files. In mode 0 the item opens.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        if (!itemClickEnabled)
        {
            return;
        }
        itemClickEnabled = false;
        if (AppState.mode == 1)
        {
            if (adapter.isChecked(position))
            {
                adapter.setChecked(position, false);
            }
            else
            {
                adapter.setChecked(position, true);
            }
            if (!adapter.hasChecked())
            {
                AppState.mode = 0;
                updateButtonBar(AppState.mode, true);
                adapter.setViewMode(AppState.mode);
            }
            else
            {
                updateShareButton();
            }
        }
        else if (AppState.mode == 2 || AppState.mode == 3)
        {
            String itemPath = currentPath;
            String separator = File.separator;
            if (!itemPath.endsWith(separator))
            {
                itemPath += separator;
            }
            itemPath += adapter.getItem(position);
            File file = new File(itemPath);
            if (file.isDirectory())
            {
                openItem(position);
            }
        }
        else
        {
            openItem(position);
        }

        itemClickEnabled = true;
    }

    /**
     * Always returns true, which consumes the long press so onItemClick does not also run. In mode
     * 0 it starts a selection with the pressed item checked. In modes 2 and 3 it does nothing.
     * Otherwise it toggles like a tap in mode 1.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        if (AppState.mode == 0)
        {
            AppState.mode = 1;
            updateButtonBar(AppState.mode, false);
            adapter.setViewMode(AppState.mode);
            adapter.setChecked(position, true);
        }
        else if (AppState.mode == 2 || AppState.mode == 3)
        {
            return true;
        }
        else
        {
            if (adapter.isChecked(position))
            {
                adapter.setChecked(position, false);
            }
            else
            {
                adapter.setChecked(position, true);
            }
            if (!adapter.hasChecked())
            {
                AppState.mode = 0;
                updateButtonBar(AppState.mode, true);
                adapter.setViewMode(AppState.mode);
                return true;
            }
        }

        updateShareButton();
        return true;
    }

    public void onOpenSlidingMenu(View v)
    {
        slideMenu.open();
    }

    /**
     * Checks run in order: an empty clipboard cancels, then free space, pasting into the source
     * folder and pasting into a copied folder are checked, and each failure shows a toast. A name
     * clash opens the overwrite dialog, whose result decides overwriteAll. Only a clean pass
     * pastes with overwriteAll false.
     */
    public void onPaste(View v)
    {
        if (clipboard == null || clipboard.getCount() <= 0)
        {
            resetToNormalMode();

            return;
        }

        if (!hasEnoughMemory())
        {
            showToast(getStr(R.string.str_memory_not_enough));
            return;
        }

        if (isInSourceFolder())
        {
            showToast(getStr(R.string.str_same_folder));
            return;
        }

        if (isInsideCopiedItem())
        {
            showToast(getStr(R.string.str_sub_folder));
            return;
        }

        if (hasConflictingName())
        {
            openOverrideDialog();
            return;
        }

        overwriteAll = false;
        startPaste();
    }

    @Override
    public void onPause()
    {
        if(adEnabled)
        {
            adHelper.pause();
        }
        super.onPause();
    }

    /**
     * Only request code 1 is handled here. A grant opens the guide screen, whose result then runs
     * initViews; a denial leaves the activity not ready.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode != 1)
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        if (grantResults == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }

        openGuideLine();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if(adEnabled)
        {
            adHelper.resume();
        }
    }

    public void onShare(View v)
    {
        String filePath = "";
        int len = adapter.getCount();
        int count = adapter.countChecked();
        String path = currentPath;
        String separator = File.separator;
        if (!path.endsWith(separator))
        {
            path += separator;
        }
        File file = null;
        if (count == 1)
        {
            for (int i = 0; i < len; i++)
            {
                if (adapter.isChecked(i))
                {
                    filePath = path + adapter.getItem(i);
                    file = new File(filePath);
                    if (!file.isFile())
                    {
                        file = null;
                    }
                    break;
                }
            }
        }

        if (file != null)
        {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            String mimeType = FileTypes.getMimeType(filePath);
            shareIntent.setType((mimeType == null) ? "*/*" : mimeType);
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, getTitle()));
        }
    }

    /**
     * Replaces the clipboard with the current folder as source and the names of the checked items,
     * skipping empty names. If anything throws, the clipboard may be left partly filled, but the
     * selection is still cleared and the bar updated for the mode the caller set.
     */
    public void copySelectionToClipboard()
    {
        int len = 0;
        String item;
        try
        {
            if (adapter != null)
            {
                len = adapter.getCount();
            }
            if (clipboard == null)
            {
                clipboard = new SelectedFiles(this);
            }
            else
            {
                clipboard.clearItems();
            }
            if (clipboard != null)
            {
                clipboard.setSourceDir(currentPath);
            }
            if (adapter != null && clipboard != null)
            {
                for (int i = 0; i < len; i++)
                {
                    if (adapter.isChecked(i))
                    {
                        item = adapter.getItem(i);
                        if (!"".equals(item))
                        {
                            clipboard.addItem(item);
                        }
                    }
                }
            }
        }
        catch (Exception ignored)
        {
        }
        if (adapter != null)
        {
            adapter.clearSelection();
        }
        updateButtonBar(AppState.mode, false);
    }

    /**
     * A folder becomes the new currentPath and is listed; a regular file is handed to openFile. A
     * name that is neither, such as an entry deleted since listing, does nothing.
     */
    public void openItem(int position)
    {
        String name = adapter.getItem(position);
        String path = currentPath;
        String separator = File.separator;
        path += (path.endsWith(separator)) ? name : separator + name;
        File file = new File(path);
        if (file.isDirectory())
        {
            currentPath = path;
            refreshList();
        }
        else if (file.isFile())
        {
            openFile(file);
        }
    }

    /**
     * Each call copies or moves one item on its own CopyThread. When that thread reports back,
     * MessageHandler calls this again with the next index. Once index passes the last item, the
     * dialog closes, the clipboard is cleared and the folder is listed again. Mode 2 copies and
     * mode 3 moves. In any other mode the title is empty and the item is copied.
     */
    public void pasteItem(int index)
    {
        String title = "";
        String sourcePath = "";
        String destinationPath = "";
        if (index >= clipboard.getCount())
        {
            dismissProgress();
            resetToNormalMode();
            refreshList();
        }
        else
        {
            destinationPath = currentPath;
            sourcePath = clipboard.getSourceDir();
            String itemName = clipboard.getItem(index);
            boolean isMove = false;
            if (AppState.mode == 2)
            {
                title = getStr(R.string.str_copy);
            }
            else if (AppState.mode == 3)
            {
                isMove = true;
                title = getStr(R.string.str_cut);
            }
            showProgress(title + ":\r\nFrom: " + sourcePath + "/" + itemName + "\r\nTo: " + destinationPath + "/" + itemName);
            new CopyThread(this, sourcePath, destinationPath, itemName, handler, index, treePath, treeVolumePath, treeUri, isMove, overwriteAll).start();
        }
    }

    public String getStr(int resId)
    {
        return getString(resId);
    }

    /**
     * Code 5 names the copy and any other code names the cut. The clipboard is cleared, so items
     * not yet pasted are dropped, and the folder is listed again to show what did get through.
     */
    public void showOperationFailure(int message)
    {
        showToast((message == 5) ? (getStr(R.string.str_copy) + ": " + getStr(R.string.str_fail)) : (getStr(R.string.str_cut) + ": " + getStr(R.string.str_fail)));
        dismissProgress();
        resetToNormalMode();
        refreshList();
    }
}
