/*
 * Deprecated lifecycle owner that must also expose a non-null LifecycleRegistry through
 * getDelegate.
 */
package unnamed;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.support.annotation.NonNull;

@Deprecated
public interface LegacyHost extends LifecycleOwner {
    @NonNull
    LifecycleRegistry getDelegate();
}
