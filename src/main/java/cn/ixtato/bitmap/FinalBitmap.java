/*
 * Loads a bitmap from an http URL or a local file path on a three-thread pool, then applies it on
 * the main looper. display records the URL each view last asked for and sets a cached bitmap at
 * once. On a miss it queues load, which returns null on any failure. A loaded bitmap is always
 * cached, but it is shown only if the view still wants that URL.
 */
package cn.ixtato.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads images (http url or file path) off the main thread and sets them on the main thread. */
public class FinalBitmap {

	private static FinalBitmap sInstance;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
	/**
	 * sizeOf is not overridden, so the limit counts entries: at most 40 bitmaps, whatever their
	 * size.
	 */
	private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(40);
	/** the url each view waits for, so a recycled row keeps only its latest image */
	private final Map<ImageView, String> mWanted = new WeakHashMap<ImageView, String>();

	/**
	 * The context is ignored; the first call creates the one shared instance.
	 */
	public static synchronized FinalBitmap create(Context context) {
		if (sInstance == null) {
			sInstance = new FinalBitmap();
		}
		return sInstance;
	}

	public void display(final ImageView view, final String url) {
		if (url == null || url.length() == 0) {
			mWanted.remove(view);
			view.setImageDrawable(null);
			return;
		}
		// Recorded before the cache check, so a later async result for an older URL is refused.
		mWanted.put(view, url);
		Bitmap cached = mCache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mCache.put(url, bitmap);
						// The view was rebound to another URL meanwhile, so the stale bitmap is
						// cached but not shown.
						if (url.equals(mWanted.get(view))) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap load(String url) {
		// Any string not starting with "http" is decoded as a file path.
		if (!url.startsWith("http")) {
			return BitmapFactory.decodeFile(url);
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				InputStream in = conn.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
