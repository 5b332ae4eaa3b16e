/*
 * Observable that tags each notification with a bit index, so observers can ask which
 * configuration changed. A subclass obtains an index once. notify then sets that bit, runs the
 * observers and clears the bit again, so checkConfigChanged is true only for observers called
 * during that notify.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

public abstract class ConfigObservable extends Observable {

	private static final int MAX_MASK = 32;

	private int mConfigChangedMask = -1;
	private int mConfigChangedFlag;

	protected int obtainConfigChangedMask() {
		synchronized (this) {
			// Indices go 0, 1, … 31; after 31 every call returns -1 and the counter stays put.
			int newMask = mConfigChangedMask + 1;
			if (newMask >= MAX_MASK) {
				newMask = -1;
			} else {
				mConfigChangedMask = newMask;
			}
			return newMask;
		}
	}

	private void maskConfigChanged(int mask) {
		synchronized (this) {
			if (mask >= 0 && mask < MAX_MASK) {
				mConfigChangedFlag |= (1 << mask);
				setChanged();
			}
		}
	}

	private void clearConfigChanged(int mask) {
		synchronized (this) {
			if (mask >= 0 && mask < MAX_MASK) {
				mConfigChangedFlag &= ~(1 << mask);
			}
		}
	}

	public boolean checkConfigChanged(int mask) {
		synchronized (this) {
			if (mask >= 0 && mask < MAX_MASK) {
				int flag = (1 << mask) & mConfigChangedFlag;
				// Shifting the bit back down gives 1 only when it is set; e.g. mask 3 tests the
				// value 8.
				return (flag >>> mask == 1);
			}
			return false;
		}
	}

	@Override
	public synchronized void addObserver(Observer observer) {
		if (observer == null || !(observer instanceof ConfigObserver)) {
			Logger.warn("ConfigObservable", "***************************************************");
			Logger.warn("ConfigObservable", "****** 只支持继承自BaseConfigObserver的Observer");
			Logger.warn("ConfigObservable", "***************************************************");
		} else {
			super.addObserver(observer);
		}
	}

	protected void notify(int mask, Object data) {
		maskConfigChanged(mask);
		super.notifyObservers(data);
		clearConfigChanged(mask);
	}
}
