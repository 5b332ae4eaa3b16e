package unnamed;

import android.view.View;

import cn.fenvatec.kepu.main.ImageSelector;

public class ImageSelectorConfirmClickListener implements View.OnClickListener {

    final ImageSelector selector;

    public ImageSelectorConfirmClickListener(ImageSelector selector) {

        this.selector = selector;

    }

    /**
     * Camera: takes a photo through the static helper on the held selector.
     */
    @Override
    public void onClick(View v) {

        ImageSelector.requestCamera(selector);

    }
}
