/*
 * Keeps a file listing as five parallel lists (name, type, size, date, checked flag) that share
 * one index per row, and renders each row into a recycled list item. Rows are added and removed
 * through add and remove, which keep every list the same length. getView chooses an icon from the
 * file name and type. For images and videos it asks ImageLoader or VideoThumbnailLoader for a
 * thumbnail, which comes back at once from a cache or later through a callback. Those callbacks
 * find the row again by the file path stored as a view tag. Selection mode (viewMode 1) colours
 * rows by their checked flag.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrilix.myfilemanager.R;

import filemanager.FileTypes;

import java.io.File;
import java.util.ArrayList;

public class FileListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Display names, indexed by row position; names.size() is the row count that the other lists
     * must match.
     */
    private ArrayList names;
    /**
     * Type strings; the exact value "Folder" marks a directory in getView.
     */
    private ArrayList types;
    private ArrayList sizes;
    private ArrayList dates;
    private String directory;
    /**
     * One Boolean per row, false when the row is added.
     */
    private ArrayList checked;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private VideoThumbnailLoader videoLoader;
    private final ListView listView;
    /**
     * 0 draws every row transparent; 1 is selection mode, where checked rows are highlighted and
     * the others are white.
     */
    private int viewMode = 0;

    public FileListAdapter(ListView listView, String directory, Context context) {
        this.context = context;
        this.directory = directory;
        this.listView = listView;

        // The directory is made to end with the separator, so directory + name is a full path, for
        // example "/sdcard" becomes "/sdcard/".
        String sep = File.separator;
        if (!directory.endsWith(sep))
            this.directory += sep;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader();
        videoLoader = new VideoThumbnailLoader();

        names = new ArrayList();
        types = new ArrayList();
        sizes = new ArrayList();
        dates = new ArrayList();
        checked = new ArrayList();
    }

    public void add(String name, String type, String size, String date) {
        names.add(name);
        types.add(type);
        sizes.add(size);
        dates.add(date);

        // Each new row starts unchecked, so checked stays aligned with names.
        checked.add(new Boolean(false));
    }

    public void clearSelection() {
        if (checked != null) {
            int size = checked.size();
            for (int i = 0; i < size; i++)
                checked.set(i, new Boolean(false));

            // The refresh redraws the rows so that highlights from the old selection disappear.
            notifyDataSetChanged();
        }
    }

    public String getItem(int index) {
        String item = "";
        try {
            // An out-of-range index throws, the exception is swallowed, and the result is "".
            item = names.get(index).toString();
        } catch (Exception e) {

        }
        return item;
    }

    public int countChecked() {
        // Loops over names.size() and so relies on checked holding at least that many entries,
        // which add and remove keep true.
        int count = getCount();
        int selected = 0;

        for (int a = 0; a < count; a++) {
            if ((Boolean) checked.get(a) == true)
                selected++;
        }

        return selected;
    }

    public boolean isChecked(int index) {
        boolean checkedValue = false;

        try {
            // An out-of-range index gives false instead of an exception.
            checkedValue = (Boolean) checked.get(index);
        } catch (Exception e) {

        }

        return checkedValue;
    }

    public boolean hasChecked() {
        int count = getCount();

        for (int a = 0; a < count; a++) {
            // Returns on the first checked row, so it does not scan the whole list when any row is
            // selected.
            if ((Boolean) checked.get(a) == true)
                return true;
        }

        return false;
    }

    public int getCount() {
        if (names != null)
            return names.size();
        else
            return 0;
    }

    public long getItemId(int index) {
        return index;
    }

    public View getView(int index, View convertView, android.view.ViewGroup parent) {
        View view;
        ViewHolder holder;

        // A new row inflates the layout and caches its child views in a ViewHolder; a recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.listview_item_file_list, null);

            holder = new ViewHolder();
            holder.iconView = view.findViewById(R.id.imgFileIcon);
            holder.typeIconView = view.findViewById(R.id.imageTypeIcon);
            holder.nameView = view.findViewById(R.id.tvFileName);
            holder.sizeView = view.findViewById(R.id.tvFilesize);
            holder.dateView = view.findViewById(R.id.tvDate);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // A recycled view may still carry the highlight of another row, so the background is reset
        // before the mode check.
        view.setBackgroundColor(Color.TRANSPARENT);

        // mode 1: items can be checked and are highlighted
        if (viewMode == 1) {
            if ((Boolean) checked.get(index) == true)
                view.setBackgroundColor(0xffbef781);
            else
                view.setBackgroundColor(Color.WHITE);
        }

        String name = names.get(index).toString();

        holder.nameView.setText(name);
        holder.sizeView.setText(sizes.get(index).toString());
        holder.dateView.setText(dates.get(index).toString());

        holder.typeIconView.setVisibility(View.GONE);
        // The tags hold the full path (and the path plus "icon"), which lets a late loader
        // callback find the row now showing that file; if the row has been reused for another
        // file, findViewWithTag returns null and the result is dropped.
        holder.typeIconView.setTag(directory + name + "icon");
        holder.iconView.setTag(directory + name);

        int iconRes = FileTypes.getIconResource(name.toLowerCase());

        String type = types.get(index).toString();

        // Both the background and the bitmap are cleared, because a recycled row may hold either
        // one from its previous file.
        holder.iconView.setBackground(null);
        holder.iconView.setImageBitmap(null);
        if (!type.equals("Folder")) {
            if (iconRes == R.drawable.file_type_image) {
                // Returns a cached bitmap, or null after starting a background load; in that case
                // the generic image icon is shown until the callback runs.
                Bitmap thumbnail = imageLoader.load(listView, index, directory + name, 200, 200, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(Bitmap image, String path) {
                        ImageView iv = (ImageView) listView.findViewWithTag(path);

                        if (iv != null) {
                            iv.setBackground(null);
                            iv.setImageBitmap(null);
                            // A null image (row off screen or decode failed) falls back to the
                            // generic image icon.
                            if (image != null) {
                                iv.setImageBitmap(image);
                            } else
                                iv.setBackgroundResource(R.drawable.file_type_image);
                        }
                    }
                });

                if (thumbnail != null) {
                    holder.iconView.setImageBitmap(thumbnail);
                } else
                    holder.iconView.setBackgroundResource(iconRes);
            } else if (iconRes == R.drawable.file_type_video) {
                Bitmap thumbnail = videoLoader.load(listView, index, directory + name, 200, 200,
                        new VideoThumbnailLoader.ThumbnailLoadCallback() {
                            @Override
                            public void onThumbnailLoaded(Bitmap thumbnail, String path) {
                                View v = listView.findViewWithTag(path);
                                if (v != null) {
                                    ImageView iv = (ImageView) v;

                                    iv.setBackground(null);
                                    iv.setImageBitmap(null);

                                    if (thumbnail != null) {
                                        View typeIcon = listView.findViewWithTag(path + "icon");
                                        // The small type overlay is shown only when a real video
                                        // frame replaces the generic icon.
                                        typeIcon.setVisibility(View.VISIBLE);
                                        iv.setImageBitmap(thumbnail);
                                    } else
                                        iv.setBackgroundResource(R.drawable.file_type_video);
                                }
                            }
                        });

                holder.iconView.setBackground(null);
                if (thumbnail != null) {
                    if (iconRes == R.drawable.file_type_video) {
                        holder.typeIconView.setVisibility(View.VISIBLE);
                    }
                    holder.iconView.setImageBitmap(thumbnail);
                } else {
                    holder.iconView.setBackgroundResource(iconRes);
                }
            } else if (iconRes != -1)
                holder.iconView.setBackgroundResource(iconRes);
            else
                holder.iconView.setBackgroundResource(R.drawable.file_type_unknown);
        } else
            holder.iconView.setBackgroundResource(R.drawable.file_type_folder);

        return view;
    }

    /**
     * All five lists lose the same index so that rows stay aligned; no refresh is triggered here.
     */
    public void remove(int index) {
        names.remove(index);
        types.remove(index);
        sizes.remove(index);
        dates.remove(index);

        checked.remove(index);
    }

    /**
     * Takes effect only the next time rows are drawn, because no refresh is made here.
     */
    public void setViewMode(int mode) {
        viewMode = mode;
    }

    public void setChecked(int index, boolean state) {
        checked.set(index, new Boolean(state));

        notifyDataSetChanged();
    }

    /**
     * Caches the views found by findViewById so that recycled rows skip those lookups.
     */
    private class ViewHolder {
        ImageView iconView;
        ImageView typeIconView;
        TextView nameView;
        TextView sizeView;
        TextView dateView;
    }

}
