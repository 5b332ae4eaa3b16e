/*
 * Holds one ImageSelector reference for its lifetime and, on any click regardless of the source
 * view, calls finish on it.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.main.ImageSelector;

public class ImageSelectorButtonListener implements View.OnClickListener {
    final ImageSelector selector;

    public ImageSelectorButtonListener(ImageSelector selector) {
        this.selector = selector;
    }

    /**
     * Cancel: closes the selector captured at construction.
     */
    @Override
    public void onClick(View v) {

        selector.finish();

    }
}
