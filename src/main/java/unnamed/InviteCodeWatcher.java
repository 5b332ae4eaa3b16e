/*
 * Text watcher for the register page's invite code. It stores the trimmed input and runs the
 * fragment's check once the code is exactly six characters. Otherwise it clears the agreed state
 * and updates the clear icon.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import cn.fenvatec.kepu.main.RegisterFragment;

/**
 * Checks the invite code once six characters have been entered.
 */
public class InviteCodeWatcher implements TextWatcher {
    
    final RegisterFragment fragment;
    final ImageView clearIcon;
    
    public InviteCodeWatcher(RegisterFragment fragment, ImageView clearIcon) {
        this.fragment = fragment;
        this.clearIcon = clearIcon;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        RegisterFragment.setInviteCode(fragment, s.toString().trim());
        // For example, " ab12cd " trims to six characters and is checked, while five or seven
        // characters are not.
        if (RegisterFragment.getInviteCode(fragment).length() == 6) {
            RegisterFragment.checkInviteCode(fragment);
        } else {
            RegisterFragment.setAgreed(fragment, false);
            clearIcon.setSelected(false);
            // The clear icon is hidden only when the input is empty.
            clearIcon.setVisibility(RegisterFragment.getInviteCode(fragment).length() == 0 ? View.GONE : View.VISIBLE);
        }
        
        // This runs on every change, so the commit button always follows the latest agreed state.
        RegisterFragment.updateCommitButton(fragment);
    }
}
