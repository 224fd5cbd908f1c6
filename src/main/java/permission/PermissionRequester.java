/*
 * Checks all-files access and, on API 30 or later, opens this package's grant page if access is
 * missing. The listener always hears back at once.
 */
package permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import callback.FileCallback;

/**
 * From API 30 a file manager needs all-files access besides the storage permissions. When it is
 * missing, the system page that grants it to this package is opened.
 */
public class PermissionRequester {

    public interface Listener {
        void onResult(FileCallback result);
    }

    public static void request(Activity activity, Listener listener) {
        // Below API 30 there is no all-files check, so access counts as granted.
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            granted = Environment.isExternalStorageManager();
            if (!granted) {
                try {
                    activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                            Uri.parse("package:" + activity.getPackageName())));
                } catch (ActivityNotFoundException ignored) {
                }
            }
        }
        // Reports the state from before the user acts on the page, so a grant made there shows
        // only on a later request.
        listener.onResult(new FileCallback(granted));
    }
}
