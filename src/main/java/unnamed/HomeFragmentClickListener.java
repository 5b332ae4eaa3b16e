/*
 * On each click, asks the SP singleton to show the help content for the home fragment that was
 * given at construction.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.workstation.WSHomeFragment;

public class HomeFragmentClickListener implements View.OnClickListener {
    final WSHomeFragment fragment;

    public HomeFragmentClickListener(WSHomeFragment fragment) {
        this.fragment = fragment;
    }
    @Override public void onClick(View v) {
        SP.getInstance().showHelpContent(this.fragment);
    }
}
