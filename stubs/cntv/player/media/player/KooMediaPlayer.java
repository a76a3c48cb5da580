// Plain stand-in for the cntv (Koo) player SDK: no sound; reads the source, derives its duration and keeps a clock.
package cntv.player.media.player;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import cntv.player.media.player.option.format.AvFormatOption_HttpDetectRangeSupport;

public class KooMediaPlayer implements IMediaPlayer {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String path;
	private boolean prepared;
	private long duration, position, startedAt = -1;
	private OnPreparedListener onPrepared;
	private OnCompletionListener onCompletion;
	private OnErrorListener onError;

	private final Runnable complete = new Runnable() {
		@Override
		public void run() {
			position = duration;
			startedAt = -1;
			if (onCompletion != null)
				onCompletion.onCompletion(KooMediaPlayer.this);
		}
	};

	// range detection is never done here; the option only has to be accepted
	public void setAvOption(AvFormatOption_HttpDetectRangeSupport option) throws IOException {
	}

	@Override
	public void setDataSource(String path) throws IOException {
		this.path = path;
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
	}

	@Override
	public void prepareAsync() {
		final String src = path;
		new Thread() {
			@Override
			public void run() {
				final long d;
				try {
					d = readDuration(src);
				} catch (Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (src == path && onError != null)
								onError.onError(KooMediaPlayer.this, 1, 0);
						}
					});
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (src != path)
							return;
						duration = d;
						prepared = true;
						if (onPrepared != null)
							onPrepared.onPrepared(KooMediaPlayer.this);
					}
				});
			}
		}.start();
	}

	/**
	 * Unlike the real player, which takes the duration from the stream, this reads the whole
	 * source and counts its bytes. A body not starting with #EXTM3U gives len / 3 ms, so 90000
	 * bytes give 30000 ms, matching QingtingServer's 3000 bytes a second. A playlist sums its
	 * EXTINF seconds, so 10 and 5 give 15000 ms.
	 */
	private static long readDuration(String src) throws IOException {
		InputStream in = src.contains("://") ? new URL(src).openStream() : new FileInputStream(src);
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		long len = 0;
		int n;
		try {
			while ((n = in.read(buf)) != -1) {
				if (text != null) {
					text.write(buf, 0, n);
					if (len < 7 && text.size() >= 7 && !text.toString("ISO-8859-1").startsWith("#EXTM3U"))
						text = null;
				}
				len += n;
			}
		} finally {
			in.close();
		}
		if (text == null || !text.toString("ISO-8859-1").startsWith("#EXTM3U"))
			return len / 3;
		double seconds = 0;
		for (String line : text.toString("UTF-8").split("\n")) {
			if (line.startsWith("#EXTINF:"))
				seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
		}
		return (long) (seconds * 1000);
	}

	@Override
	public void start() {
		if (prepared && startedAt < 0) {
			startedAt = SystemClock.uptimeMillis();
			schedule();
		}
	}

	@Override
	public void pause() {
		position = getCurrentPosition();
		startedAt = -1;
		handler.removeCallbacks(complete);
	}

	@Override
	public void stop() {
		pause();
	}

	@Override
	public void reset() {
		pause();
		path = null;
		prepared = false;
		position = duration = 0;
	}

	@Override
	public void release() {
		reset();
	}

	@Override
	public void seekTo(long msec) {
		position = Math.max(0, Math.min(msec, duration));
		if (startedAt >= 0) {
			startedAt = SystemClock.uptimeMillis();
			schedule();
		}
	}

	private void schedule() {
		handler.removeCallbacks(complete);
		handler.postDelayed(complete, duration - position);
	}

	@Override
	public long getCurrentPosition() {
		if (startedAt < 0)
			return position;
		return Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
	}

	@Override
	public long getDuration() {
		return duration;
	}

	@Override
	public void setOnPreparedListener(OnPreparedListener listener) {
		onPrepared = listener;
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener listener) {
		onCompletion = listener;
	}

	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		onError = listener;
	}

	/**
	 * Info and video-size listeners are ignored and never called, unlike the real player, which
	 * reports through them.
	 */
	@Override
	public void setOnInfoListener(OnInfoListener listener) {
	}

	@Override
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
	}
}
