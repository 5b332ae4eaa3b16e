/*
 * Click handler that ends the guide flow by passing the held GuideActivity to its static
 * finishGuide method.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.main.GuideActivity;

@SuppressWarnings("unused")
public class GuideEnterClickListener implements View.OnClickListener {

    final GuideActivity activity;

    public GuideEnterClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        GuideActivity.finishGuide(activity);
    }
}
