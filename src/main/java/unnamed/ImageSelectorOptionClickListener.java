package unnamed;

import android.view.View;

import cn.fenvatec.kepu.main.ImageSelector;

public class ImageSelectorOptionClickListener implements View.OnClickListener {

    final ImageSelector selector;

    public ImageSelectorOptionClickListener(ImageSelector selector) {

        this.selector = selector;

    }

    /**
     * A tap on this option clears the current selection.
     */
    @Override
    public void onClick(View v) {


        ImageSelector.clearSelection(selector);


    }
}
