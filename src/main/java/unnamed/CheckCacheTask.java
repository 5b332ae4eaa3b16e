/*
 * Compares SP.getDirFileSize of the cache directory with 100 and, if it is above, calls clearCache
 * with no callbacks. A size of exactly 100 does nothing.
 */
package unnamed;

import java.io.File;

import cn.fenvatec.kepu.base.SP;

/**
 * Clears the cache directory once it holds more than 100 MB.
 */
public class CheckCacheTask implements Runnable {
	final SP sp;

	public CheckCacheTask(SP sp) {
		this.sp = sp;
	}

	@Override
	public void run() {
		if (SP.getDirFileSize(new File(sp.getCacheDir())) > 100f) {
			sp.clearCache(null, null);
		}
	}
}
