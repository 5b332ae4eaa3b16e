/*
 * Once Robolectric installs this shadow, every call to
 * ImagePipelineExperiments.isNativeCodeDisabled answers true, however the pipeline's experiments
 * were configured.
 */
package unnamed;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow (robolectric.properties): Fresco's native code (its memory chunks and JPEG transcoder) can't
 * load on the JVM, so the image pipeline runs with it disabled, on Java buffers and the platform's decoder.
 */
@Implements(className = "com.facebook.imagepipeline.core.ImagePipelineExperiments", isInAndroidSdk = false)
public class ShadowImagePipelineExperiments {
    @Implementation
    protected boolean isNativeCodeDisabled() {
        return true;
    }
}
