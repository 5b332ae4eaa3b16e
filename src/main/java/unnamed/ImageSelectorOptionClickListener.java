/*
 * Holds one ImageSelector and, on any click regardless of the source view, passes it to the static
 * ImageSelector.requestAlbum helper instead of calling an instance method.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.main.ImageSelector;

public class ImageSelectorOptionClickListener implements View.OnClickListener {

    final ImageSelector selector;

    public ImageSelectorOptionClickListener(ImageSelector selector) {

        this.selector = selector;

    }

    /**
     * Album: picks images from the album.
     */
    @Override
    public void onClick(View v) {


        ImageSelector.requestAlbum(selector);


    }
}
