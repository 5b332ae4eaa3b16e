/*
 * Parcelable creator that rebuilds a Category through its Parcel constructor and allocates
 * Category arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalritec.core.ui.Category;

public final class CategoryCreator implements Parcelable.Creator {
    @Override
    public Category createFromParcel(Parcel source) {
        return new Category(source);
    }

    @Override
    public Category[] newArray(int size) {
        return new Category[size];
    }
}
