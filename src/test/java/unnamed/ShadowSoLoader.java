/*
 * Replaces SoLoader.init(Context, int): the context and the flags are ignored, and the only effect
 * is switching SoLoader into test mode.
 */
package unnamed;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow (robolectric.properties): Fresco's native library loader can't run on the JVM, so its
 * init puts it in test mode, which loads nothing; Fresco then decodes images in Java.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    protected static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }
}
