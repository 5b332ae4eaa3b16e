// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: hears a download's bytes.
package io.rong.imageloader.core.listener;

import android.view.View;

public interface ImageLoadingProgressListener {
    void onProgressUpdate(String imageUri, View view, int current, int total);
}
