/*
 * Click handler that shows a terms of service dialog on the fragment's manager, tagged with this
 * listener's class name.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.TermServiceDialog;
import cn.fenvatec.kepu.main.RegisterFragment;

public class TermServiceClickListener implements View.OnClickListener {
    
    final RegisterFragment fragment;
    
    public TermServiceClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        // A new dialog instance is created on each click.
        new TermServiceDialog().show(fragment.getFragmentManager(), getClass().getName());
    }
}
