/*
 * Makes video thumbnails in the same way as ImageLoader. A cached bitmap is returned at once;
 * otherwise a background thread makes the thumbnail and sends it through a Handler to the callback
 * on the calling thread, while load returns null. The frame comes from ThumbnailUtils at MINI_KIND
 * size and is then cropped and scaled to the requested size.
 */
package adapter;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ListView;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoThumbnailLoader {
    /**
     * Maps file paths to soft references, so thumbnails can be reclaimed under memory pressure and
     * are then made again.
     */
    private Map<String, SoftReference<Bitmap>> cache;

    public VideoThumbnailLoader() {
        cache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
    }

    public interface ThumbnailLoadCallback {
        void onThumbnailLoaded(Bitmap thumbnail, String path);
    }

    public Bitmap load(final ListView listView, final int position, final String path, final int dstWidth, final int dstHeight, final VideoThumbnailLoader.ThumbnailLoadCallback callback) {
        if (cache.containsKey(path)) {
            SoftReference<Bitmap> softReference = cache.get(path);
            Bitmap bp = softReference.get();
            if (bp != null) {
                return bp;
            }
        }

        // Created on the thread that calls load, which therefore needs a Looper.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                callback.onThumbnailLoaded((Bitmap) msg.obj, path);
            }
        };

        new Thread() {
            public void run() {
                Bitmap img = null;
                try {
                    // After a 200 ms pause, only positions within one row of the visible range are
                    // processed; others deliver null to the callback.
                    sleep(200);
                    int firstVisiblePos = listView.getFirstVisiblePosition();
                    int lastVisiblePos = listView.getLastVisiblePosition();
                    if (position >= firstVisiblePos - 1 && position <= lastVisiblePos + 1) {
                        img = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                        // Crops and scales the frame to exactly dstWidth × dstHeight.
                        img = ThumbnailUtils.extractThumbnail(img, dstWidth, dstHeight);

                        cache.put(path, new SoftReference<Bitmap>(img));
                        if (position % 2 == 1) System.gc();
                    }
                } catch (InterruptedException e) {

                }

                Message msg = handler.obtainMessage(0, img);
                handler.sendMessage(msg);
            }
        }.start();
        return null;
    }
}
