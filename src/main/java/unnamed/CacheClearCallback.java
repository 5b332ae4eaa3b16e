/*
 * Empties the directory named by sp.getCacheDir() but keeps the directory itself. It then resets
 * SP's clearing flag and runs the optional follow-up.
 */
package unnamed;

import java.io.File;

import cn.fenvatec.kepu.base.SP;

/**
 * Deletes everything under the cache directory, then ends the clear and runs the after callback.
 */
public class CacheClearCallback implements Runnable {
	final SP sp;
	final Runnable after;

	public CacheClearCallback(SP sp, Runnable after) {
		this.sp = sp;
		this.after = after;
	}

	@Override
	public void run() {
		File[] files = new File(sp.getCacheDir()).listFiles();
		if (files != null) {
			for (File file : files) {
				delete(file);
			}
		}
		SP.setClearingFlag(false);
		if (after != null) after.run();
	}

	/**
	 * Depth-first, so children go before their parent, because File.delete fails on a non-empty
	 * directory. For a plain file, listFiles returns null and only that file is removed.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
