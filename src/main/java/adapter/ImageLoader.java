/*
 * Decodes image files into downscaled bitmaps on background threads and caches them by path
 * through soft references. load returns a cached bitmap at once. Otherwise it starts a thread,
 * returns null, and later passes the result to the caller's callback through a Handler on the
 * calling thread. The sample size for decoding comes from a pixel budget, dstWidth × dstHeight,
 * which computeSampleSize turns into a power of two, or a multiple of 8 above 8.
 */
package adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 此类负责加载图片
 */
public class ImageLoader {
    /**
     * cache 用来存储一级缓存，cache中存是通过软引用对象
     * Map<String, SoftReference<Bitmap>> 存放文件绝对路径和对应的Bitmap对象软引用的映射
     */
    private Map<String, SoftReference<Bitmap>> cache;

    /**
     * A concurrent map is used because background threads put entries while the calling thread
     * reads them.
     */
    public ImageLoader() {
        cache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
    }

    /**
     * 负责计算一个选项，用于将bitmap缩放到指定宽高
     */
    private static int computeSampleSize(BitmapFactory.Options options, int
            minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        // Sizes up to 8 round up to a power of two, and larger ones round up to a multiple of 8:
        // an initial 5 becomes 8, and an initial 18 becomes (18+7)/8*8 = 24.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * 负责计算一个选项，用于将bitmap缩放到指定宽高
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options, int
            minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // The pixel budget gives the smallest allowed factor; for a 4000×3000 image with budget
        // 40000, sqrt(12000000/40000) ≈ 17.3 rounds up to 18. A value of -1 turns off either
        // limit.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / (double) maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * 解码文件，返回缩放后的bitmap
     * BitmapFactory.Options.inJustDecodeBounds = true; 这句非常重要
     * 设置BitmapFactory.Options的inJustDecodeBounds参数为true并解码图片
     * 那么BitmapFactory创建的bitmap对象为null但可以设置Options的宽高等参数
     * 这样，避免了read bitmap的过程，由于没有读bitmap，所以操作很快
     * 但我们可以取到bitmap的相关参数，比如宽度和高度。有了宽高就可以按比例进行缩放
     *
     * @param path 文件路径
     * @param dstWidth 将图片缩放到指定宽度
     */
    private Bitmap decodeFile(int pos, String path, int dstWidth, int dstHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // Only the pixel budget is used (minSideLength -1), so the result is lowerBound
            // rounded by computeSampleSize.
            options.inSampleSize = computeSampleSize(options, -1, dstWidth * dstHeight);
            options.inJustDecodeBounds = false;
            Bitmap result = BitmapFactory.decodeFile(path, options);
            // A garbage collection is requested after every odd position.
            if (pos % 2 == 1) System.gc();
            if (result != null) {
                return result;
            }
        } catch (Exception e) {

        }
        return null;
    }

    public interface ImageLoadCallback {
        void onImageLoaded(Bitmap image, String path);
    }

    public Bitmap load(final ListView listView, final int position, final String path,
                       final int dstWidth, final int dstHeight, final ImageLoadCallback callback) {
        if (cache.containsKey(path)) {
            // 如果缓存过就从缓存中取出数据
            SoftReference<Bitmap> softReference = cache.get(path);
            // 通过get()方法取出软引用对象中实际的Bitmap对象
            Bitmap bp = softReference.get();
            // A cleared soft reference, or one that holds null from a failed decode, counts as a
            // miss and the file is loaded again.
            if (bp != null) {
                return bp;
            }
        }

        // Bound to the Looper of the calling thread, so load must run on a thread with a Looper,
        // such as the UI thread, and the callback runs there.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                callback.onImageLoaded((Bitmap) msg.obj, path);
            }
        };

        // 开启线程去加载图片
        new Thread() {
            public void run() {
                Bitmap img = null;
                try {
                    // After the pause, rows that have scrolled more than one position outside the
                    // visible range are skipped; img stays null, but the callback is still sent.
                    sleep(300);
                    int firstVisiblePos = listView.getFirstVisiblePosition();
                    int lastVisiblePos = listView.getLastVisiblePosition();
                    if (position >= firstVisiblePos - 1 && position <= lastVisiblePos + 1)  // 仅加载可见范围附近的条目
                    {
                        img = loadBitmap(position, path, dstWidth, dstHeight);
                        cache.put(path, new SoftReference<Bitmap>(img));
                    }
                } catch (InterruptedException e) {

                }

                // 发送消息
                Message msg = handler.obtainMessage(0, img);
                handler.sendMessage(msg);
            }
        }.start();
        // null means the bitmap will come later through the callback.
        return null;
    }

    public Bitmap loadBitmap(int i, String path, int dstWidth, int dstHeight) {
        return decodeFile(i, path, dstWidth, dstHeight);
    }
}
