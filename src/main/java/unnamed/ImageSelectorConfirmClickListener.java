package unnamed;

import android.view.View;

import cn.fenvatec.kepu.main.ImageSelector;

public class ImageSelectorConfirmClickListener implements View.OnClickListener {

    final ImageSelector selector;

    public ImageSelectorConfirmClickListener(ImageSelector selector) {

        this.selector = selector;

    }

    /**
     * Confirms the current selection through the static helper on the held selector.
     */
    @Override
    public void onClick(View v) {

        ImageSelector.confirmSelection(selector);

    }
}
