/*
 * Copies the apply-doctor hospital field into ApplyDoctorFragment after each edit; only
 * afterTextChanged acts, the other hooks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.fenvatec.kepu.main.ApplyDoctorFragment;

/**
 * Stores the trimmed hospital and updates the commit button.
 */
public class HospitalTextWatcher implements TextWatcher {
    final ApplyDoctorFragment fragment;

    public HospitalTextWatcher(ApplyDoctorFragment fragment) {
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
        // Stored before the button update so the update sees the new value; trimming turns '  City
        // Hospital ' into 'City Hospital'.
        ApplyDoctorFragment.setHospital(fragment, s.toString().trim());
        ApplyDoctorFragment.updateCommitButton(fragment);
    }
}
