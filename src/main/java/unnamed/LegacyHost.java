package unnamed;

import android.support.annotation.NonNull;

/**
 * getDelegate must never return null.
 */
@Deprecated
public interface LegacyHost extends HostBase {
    @NonNull
    HostRegistry getDelegate();
}
