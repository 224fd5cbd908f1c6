/*
 * Writes app settings to the private "MyFileManager" shared preferences file. Each setter opens
 * its own editor and calls commit, which writes synchronously, so the value is stored when the
 * call returns.
 */
package filemanager;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

    private Context context;
    private SharedPreferences prefs;

    public AppPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("MyFileManager", Context.MODE_PRIVATE);
    }

    public void setFirstOpened(boolean firstOpened) {
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean("FirstOpened", firstOpened);
        edt.commit();
    }

    public void setRated(boolean rated) {
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean("NbRate", rated);
        edt.commit();
    }

    /**
     * Sets the launch counter to 0 and its limit to 8 in a single commit, so both values change
     * together.
     */
    public void resetLaunchCount() {
        SharedPreferences.Editor edt = prefs.edit();
        edt.putLong("NbLaunchCount", 0);
        edt.putLong("MaxLaunchCount", 8);
        edt.commit();
    }

    public void setSdCardId(String sdCardId) {
        SharedPreferences.Editor edt = prefs.edit();
        edt.putString("sdCardCid", sdCardId);
        edt.commit();
    }

    public void setSdCardName(String sdCardName) {
        SharedPreferences.Editor edt = prefs.edit();
        edt.putString("sdCardName", sdCardName);
        edt.commit();
    }
}
