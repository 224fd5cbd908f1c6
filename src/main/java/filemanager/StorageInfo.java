/*
 * Reports free and total space for a storage path and formats byte counts in 1024-based units,
 * with exactly two fraction digits in the default locale. The three format methods share one
 * scaling loop. For unit index i, the value is divided by 1024 (3 - i) times. Units are tried from
 * GB down to KB, and the first that gives a large enough value is used.
 */
package filemanager;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.text.NumberFormat;

public class StorageInfo {
    @SuppressWarnings("unused")
    private Context context;
    private NumberFormat formatter;
    /**
     * Order matters: index i is divided by base (units.length - i) times, so GB must come first.
     */
    private String[] units = new String[] { "GB", "MB", "KB" };
    private double base = 1024;

    public StorageInfo(Context context) {
        this.context = context;
        formatter = NumberFormat.getInstance();
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(2);
    }

    public String formatAvailable(String storagePath) {
        String formatted = "";
        try {
            StatFs stats = new StatFs(storagePath);
            double availableBytes = stats.getAvailableBytes();
            // Under 1024 free bytes, zero KB is reported with no space before the unit, unlike
            // formatSize.
            if (availableBytes < base) {
                formatted = formatter.format(0) + units[2];
                return formatted;
            }
            for (int i = 0; i < units.length; i++) {
                double value = availableBytes;
                for (int j = i; j < units.length; j++)
                    value = value / base;
                // For example, 5,368,709,120 bytes gives 5.0 at GB, so the result is "5.00GB".
                // 524,288,000 bytes gives 0.49 at GB and 500.00 at MB.
                if (value >= 1) {
                    formatted = formatter.format(value) + units[i];
                    break;
                }
            }
            return formatted;

        } catch (Exception ex) {

        }
        return formatted;
    }

    /**
     * Unlike the format methods, this lets StatFs exceptions reach the caller.
     */
    public long getAvailableBytes(String storagePath) {
        StatFs stats = new StatFs(storagePath);
        return stats.getAvailableBytes();
    }

    public String formatSize(long bytes) {
        String formatted = "";
        double fileSize = bytes;
        // Sizes under 1024, including 0, are shown in bytes, for example "512 B".
        if (fileSize < base || fileSize == 0)
            return String.valueOf(bytes) + " B";
        for (int i = 0; i < units.length; i++) {
            double value = fileSize;
            for (int j = i; j < units.length; j++)
                value = value / base;
            if (value >= 1) {
                formatted = formatter.format(value) + " " + units[i];
                break;
            }
        }
        return formatted;
    }

    public String getStoragePath() {
        return Environment.getExternalStorageDirectory().toString();
    }

    public String formatTotal(String storagePath) {
        String formatted = "";
        try {
            StatFs stats = new StatFs(storagePath);
            double total = stats.getTotalBytes();
            for (int i = 0; i < units.length; i++) {
                double value = total;
                for (int j = i; j < units.length; j++)
                    value = value / base;
                // The threshold here is 0.01 rather than 1, so a total of 0.5 GB shows as "0.50GB"
                // instead of switching to MB.
                if (value > 0.01) {
                    formatted = formatter.format(value) + units[i];
                    break;
                }
            }
            return formatted;
        } catch (Exception ex) {

        }
        return formatted;
    }
}
