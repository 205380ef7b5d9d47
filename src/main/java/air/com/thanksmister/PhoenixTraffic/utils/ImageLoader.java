/*
 * Each loadFile starts an AsyncTask that writes the download to a side file and decodes it. Only a
 * decodable image replaces the shared file, and the bitmap is then set on the view on the main
 * thread. Progress goes to the optional callback as strings. cancelFile works on the latest task,
 * and getFile on the shared path.
 */
package air.com.thanksmister.PhoenixTraffic.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a camera image off the main thread into one file on external storage, where other apps
 * can read it to share it, and shows it in an image view. Every loader uses the same file, so any
 * instance finds the last loaded image.
 */
public class ImageLoader {

	static final String TAG = ImageLoader.class.getSimpleName();

	/**
	 * Told "loading" when a load starts, then "success", "failure" or "cancel".
	 */
	public interface ImageLoaderResult {
		public void getResult(String result);
	}

	private final ImageLoaderResult callback;
	/**
	 * Only the latest task is kept, so cancelFile cancels the most recent load and not an earlier
	 * one still running.
	 */
	private AsyncTask<String, Void, Bitmap> task;

	public ImageLoader(ImageLoaderResult callback) {
		this.callback = callback;
	}

	public void loadFile(String url, final ImageView imageView) {
		report("loading");
		task = new AsyncTask<String, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(String... urls) {
				// Downloaded beside the shared file, which a good image alone replaces.
				File part = new File(imageFile().getPath() + ".part");
				// Creates the directory on first use; if that fails, opening the output below
				// throws an IOException and the load reports failure.
				part.getParentFile().mkdirs();
				try {
					InputStream in = new URL(urls[0]).openStream();
					OutputStream out = new FileOutputStream(part);
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0; ) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
				} catch (IOException e) {
					Log.e(TAG, "Image not loaded: " + e);
					return null;
				}
				Bitmap bitmap = BitmapFactory.decodeFile(part.getPath());
				// A file that doesn't decode stays as the part file, and the previous image is
				// kept.
				if (bitmap != null) {
					part.renameTo(imageFile());
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
					report("success");
				} else {
					report("failure");
				}
			}
		}.execute(url);
	}

	/**
	 * Stops a load in flight; a finished load is left as it is.
	 */
	public void cancelFile() {
		// cancel returns false once the task has finished or was already cancelled, so "cancel" is
		// reported only when it took; a cancelled task skips onPostExecute, so no other result
		// follows it.
		if (task != null && task.cancel(true)) {
			report("cancel");
		}
	}

	/**
	 * The file of the last loaded image, or null while there is none.
	 */
	public File getFile() {
		File file = imageFile();
		return file.exists() ? file : null;
	}

	private static File imageFile() {
		return new File(Environment.getExternalStorageDirectory(), "PhoenixTraffic/camera");
	}

	private void report(String result) {
		if (callback != null) {
			callback.getResult(result);
		}
	}
}
