/*
 * Side menu built from a string-array resource. Picking an entry hides the menu and forwards the
 * pick to the file list's handler as a message code.
 */
package menu;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorrilix.myfilemanager.Fl.FileManagerActivity;
import com.lorrilix.myfilemanager.R;

/**
 * The side menu of the file list. Entry i sends message 8 + i to the handler: 8 internal storage,
 * 9 SD card, 10 SD card access, 11 SD card setting.
 */
public class SlideMenu {
    /**
     * The panel switched between VISIBLE and GONE; its visibility alone marks whether it is open.
     */
    private final View layout;

    public SlideMenu(Context context, Activity activity, final FileManagerActivity.MessageHandler handler, int layoutId, int listId) {
        layout = activity.findViewById(layoutId);
        ListView list = activity.findViewById(listId);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                context.getResources().getStringArray(R.array.slide_menu_entries)));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Closing first means every pick also hides the panel, whatever the handler then does.
            closeIfOpen();
            // Position 0 gives 8, so position 2 sends 10; the entries must stay in this order in
            // the array.
            handler.sendEmptyMessage(8 + position);
        });
    }

    public void open() {
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * @return true when the menu was open
     */
    public boolean closeIfOpen() {
        boolean open = layout.getVisibility() == View.VISIBLE;
        // Always hides the panel, even when it is already closed; the return value tells whether
        // anything was closed.
        layout.setVisibility(View.GONE);
        return open;
    }
}
