package jian.acme.smitehelper;

import android.content.Context;

import java.io.File;

/**
 * Where ImageLoader keeps downloaded pictures: one file per URL in the app's cache dir.
 */
public class FileCache {
	private File cacheDir;

	public FileCache(Context context) {
		cacheDir = context.getCacheDir();
	}

	/**
	 * The file may not exist yet; its name is the URL's hash code.
	 */
	public File getFile(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}
}
