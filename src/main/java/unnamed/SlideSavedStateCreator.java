/*
 * Parcelable creator callbacks for the pager's saved state. createFromParcel rebuilds a SavedState
 * from the parcel using the given class loader, and newArray returns a typed array of nulls of the
 * requested size.
 */
package unnamed;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

import com.dalritec.core.base.SlideViewPager;

public final class SlideSavedStateCreator implements ParcelableCompatCreatorCallbacks<SlideViewPager.SavedState> {
    @Override
    public SlideViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new SlideViewPager.SavedState(in, loader);
    }

    @Override
    public SlideViewPager.SavedState[] newArray(int size) {
        return new SlideViewPager.SavedState[size];
    }
}
