/*
 * Click handler that opens the image selector of its doctor authentication image item.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.ui.UIDoctorAuthImageItem;

public class ImageItemClickListener implements View.OnClickListener {
    
    final UIDoctorAuthImageItem item;
    
    public ImageItemClickListener(UIDoctorAuthImageItem item) {
        this.item = item;
    }
    
    @Override
    public void onClick(View v) {
        item.openImageSelector();
    }
}
