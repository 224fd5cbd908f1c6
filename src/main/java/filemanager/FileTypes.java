/*
 * Maps file names to MIME types and to icon drawable resources. The extension is the text after
 * the last dot and is looked up in Android's MimeTypeMap. PDF, Office and ogg extensions get fixed
 * icons. Other files take the icon of their MIME category (text, video, audio or image), and -1
 * when nothing matches.
 */
package filemanager;

import android.webkit.MimeTypeMap;

import com.lorrilix.myfilemanager.R;

import java.util.HashMap;

public class FileTypes {

    private static HashMap<String, String> mimeMap = new HashMap<String, String>();
    private static HashMap<String, Integer> iconMap = new HashMap<String, Integer>();

    static private String[] categories = {
            ("text"), ("video"), ("audio"), ("image")
    };

    /**
     * Returns "" for null or a name without a dot. "archive.tar.gz" gives "gz", and a name ending
     * in a dot gives "".
     */
    static private String extensionOf(String file) {
        if (file == null)
            return "";

        int dotIndex = file.lastIndexOf(".");
        if (dotIndex == -1)
            return "";

        return file.substring(dotIndex + 1);
    }

    /**
     * Returns null when MimeTypeMap has no entry for the extension.
     */
    static private String mimeFromPath(String file) {
        String type = null;
        String extension = extensionOf(file);

        if (MimeTypeMap.getSingleton().hasExtension(extension))
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        return type;
    }

    public static String getMimeType(String file) {
        String type = null;
        try {
            // Fill the icon map while the mime map is empty
            if (mimeMap.size() == 0)
                initIconMap();

            // The whole name is lowercased before lookup, so "Photo.JPG" is looked up as "jpg". A
            // null name throws here and the method returns null.
            String path = file.toLowerCase();
            type = mimeFromPath(path);
        } catch (Exception e) {
            return null;
        }
        return type;
    }

    public static int getIconResource(String file) {
        int icon = -1;
        String extension = extensionOf(file);
        if (!extension.equals(""))
            extension = extension.toLowerCase();
        // Check for special extensions
        if (extension.equals("pdf"))
            return R.drawable.file_type_pdf;
        if (extension.equals("xlsx") || extension.equals("xls"))
            return R.drawable.file_type_excel;
        if (extension.equals("docx") || extension.equals("doc"))
            return R.drawable.file_type_word;
        if (extension.equals("pptx") || extension.equals("ppt"))
            return R.drawable.file_type_power_point;
        if (extension.equals("ogg"))
            return R.drawable.file_type_audio;

        // Check for icon mapped to mime type category
        try {
            // Fill the icon map while the mime map is empty
            if (mimeMap.size() == 0)
                initIconMap();

            String path = file.toLowerCase();

            String type = mimeFromPath(path);
            if (type != null) {
                // Only the part before the slash picks the icon. "image/png" maps through "image",
                // and a category such as "application" leaves -1.
                String[] tokens = type.split("/");
                Integer iconObj = iconMap.get(tokens[0]);
                if (iconObj != null)
                    icon = iconObj.intValue();
            }
        } catch (Exception ignored) {
        }

        return icon;
    }

    /**
     * Entries are filled from categories by index, so the order of categories must match the
     * drawables used here.
     */
    private static void initIconMap() {
        iconMap.put(categories[0], R.drawable.file_type_text);

        iconMap.put(categories[1], R.drawable.file_type_video);

        iconMap.put(categories[2], R.drawable.file_type_audio);

        iconMap.put(categories[3], R.drawable.file_type_image);
    }
}
