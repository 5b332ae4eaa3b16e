/*
 * TextWatcher for the department field on the doctor-info form. After every edit it stores the
 * text without surrounding whitespace in the fragment, then re-evaluates the commit button; a
 * blank entry is stored as an empty string.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.fenvatec.kepu.main.SetDoctorInfoFragment;

/**
 * Stores the trimmed department and updates the commit button.
 */
public class DepartmentWatcher implements TextWatcher {
    final SetDoctorInfoFragment fragment;

    public DepartmentWatcher(SetDoctorInfoFragment fragment) {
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
        SetDoctorInfoFragment.setDepartment(fragment, s.toString().trim());
        SetDoctorInfoFragment.updateCommitButtonState(fragment);
    }
}
