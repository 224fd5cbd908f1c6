/*
 * Builds a small storage tree, launches MainActivity and follows the activity it starts to the
 * file list. It then prints one row per entry with its name, icon type, size and date.
 */
package com.lorrilix.myfilemanager;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorrilix.myfilemanager.Fl.FileManagerActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here (mvn -q test -Dtest=AppStart): Robolectric hosts MainActivity as the launcher
 * starts it, on a device whose storage root holds the files made below and whose storage
 * permission is granted; it prints the main screen, presses its button and prints the file list.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        File root = Device.storage(5L << 30, 10L << 30);
        // Granted before any activity is built.
        Device.grantStorage();
        Device.file(root, "Documents/notes.txt", "Milk, bread, coffee\n");
        // A 3000-character string of zero chars, used only for its length.
        Device.file(root, "Documents/report.pdf", new String(new char[3000]));
        Device.file(root, "Pictures/cat.jpg", new String(new char[1536]));
        // An empty folder and a dot-named file give the list those two kinds of entry as well.
        new File(root, "Music").mkdir();
        Device.file(root, ".config", "hidden");
        Device.file(root, "readme.txt", "Hello\n");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View figure = main.findViewById(R.id.tvPhone);
        // Prints the figure's text; the next line clicks the second child of its parent, which
        // starts the next activity.
        System.out.println("Main screen, free/total: " + FileManagerActivityTest.text(figure.getRootView(), R.id.tvPhone));
        ((ViewGroup) figure.getParent()).getChildAt(1).performClick();

        // Launches the file list from the intent MainActivity started when its button was clicked.
        FileManagerActivity list = Robolectric.buildActivity(FileManagerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        System.out.println("File list, path bar: " + FileManagerActivityTest.pathBar(list));
        ListView rows = list.findViewById(R.id.listView);
        // Builds each row view from the adapter directly, so rows that would be off screen are
        // printed too.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            // The icon is identified by the drawable resource its background came from, shown as
            // that resource's entry name without the file_type_ prefix.
            int icon = shadowOf(row.findViewById(R.id.imgFileIcon).getBackground()).getCreatedFromResId();
            System.out.printf("  %-12s %-7s %-10s %s%n", FileManagerActivityTest.text(row, R.id.tvFileName),
                    list.getResources().getResourceEntryName(icon).replace("file_type_", ""),
                    FileManagerActivityTest.text(row, R.id.tvFilesize), FileManagerActivityTest.text(row, R.id.tvDate));
        }
    }
}
