/*
 * Watcher on the apply-doctor department field: every finished edit saves the trimmed text in the
 * fragment and then re-evaluates the commit button.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.fenvatec.kepu.main.ApplyDoctorFragment;

/**
 * Stores the trimmed department and updates the commit button.
 */
public class RoomTextWatcher implements TextWatcher {
    final ApplyDoctorFragment fragment;

    public RoomTextWatcher(ApplyDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so "  ENT " is stored as "ENT"; a blank field stores an empty string.
        ApplyDoctorFragment.setDepartment(fragment, s.toString().trim());
        // Called after the store so the button sees the new department.
        ApplyDoctorFragment.updateCommitButton(fragment);
    }
}
