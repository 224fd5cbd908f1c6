/*
 * Keeps a list of item names and a separately set source folder; nothing ties the two together,
 * and the folder stays null until setSourceDir is called.
 */
package fileops;

import android.content.Context;

import java.util.ArrayList;

/**
 * An ordered list of item strings with the folder they were selected in; duplicates are kept.
 */
public class SelectedFiles {

    private String sourceDir;
    private ArrayList items;
    private Context context;

    public SelectedFiles(Context context)
    {
        this.context = context;
        items = new ArrayList();
    }

    public void addItem(String item)
    {
        if(items != null)
            items.add(item);
    }

    public void clearItems()
    {
        if(items != null)
            items.clear();
    }

    public String getItem(int i)
    {
        // Returns the element's toString; an index outside 0 to getCount minus one throws.
        return items.get(i).toString();
    }

    public int getCount()
    {
        return items.size();
    }

    public String getSourceDir()
    {
        return sourceDir;
    }

    public void setSourceDir(String sourceDir)
    {
        this.sourceDir = sourceDir;
    }
}
