/*
 * Sets pictures on ImageViews by URL. A cached bitmap is set at once on the caller's thread;
 * otherwise one of three pool threads downloads and decodes the picture, stores it, and posts the
 * set back to the main looper. The cache belongs to each loader, but the thread pool is static and
 * shared by every loader in the process.
 */
package framework.controls.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures off the main thread, keeps them in a memory cache and sets them on their views
 * on the main thread.
 */
public class ImageLoader {
	/**
	 * Static and fixed at three threads, so at most three downloads run at once across all
	 * loaders; further ones queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Synchronized because pool threads write entries while the main thread reads them.
	 */
	private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// A null URL leaves the view unchanged.
		if (url == null)
			return;
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.submit(new Runnable() {
			public void run() {
				try {
					InputStream is = new URL(url).openStream();
					final Bitmap loaded = BitmapFactory.decodeStream(is);
					is.close();
					// A stream that does not decode to a bitmap is neither cached nor shown.
					if (loaded == null)
						return;
					cache.put(url, loaded);
					// The view is touched only on the main thread, through this handler.
					handler.post(new Runnable() {
						public void run() {
							imageView.setImageBitmap(loaded);
						}
					});
				} catch (Exception e) {
					// A download or decode failure is only printed, and the view keeps its current
					// image.
					e.printStackTrace();
				}
			}
		});
	}

	public void clearCache() {
		cache.clear();
	}
}
