/*
 * Collects a doctor's name, hospital, department and medical title, then submits them with
 * setDoctorInfo. Text watchers and listeners built around this fragment update the four fields
 * through static setters, and the commit button is enabled only when none of the fields is empty.
 * The title is chosen from a DoctorTitleSelector dialog opened by tapping its field. An argument
 * can hide the toolbar's navigation icon.
 */
package cn.fenvatec.kepu.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.api.AppCBSApi;

import com.dalritec.core.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseFragmentPresenter;
import unnamed.NameWatcher;
import unnamed.HospitalWatcher;
import unnamed.DepartmentWatcher;
import unnamed.TitleWatcher;
import unnamed.DoctorTitleClickListener;
import unnamed.SubmitDoctorInfoClickListener;
import unnamed.DoctorTitleSelectListener;
import unnamed.SetDoctorInfoCallback;

public class SetDoctorInfoFragment extends BaseFragment<BaseFragmentPresenter> {
    private String name;
    private String hospital;
    private String department;
    private String medicalTitle;

    /**
     * All four fields start empty, so the commit check fails until each one is filled.
     */
    public SetDoctorInfoFragment() {
        name = "";
        hospital = "";
        department = "";
        medicalTitle = "";
    }

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_user_info, container, false);
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        boolean hideToolbarNavigationIcon = false;
        if (args != null) {
            // Without arguments or this key, the default is false and the navigation icon is
            // shown.
            hideToolbarNavigationIcon = args.getBoolean("HideToolbarNavigationIcon", false);
        }
        if (hideToolbarNavigationIcon) {
            hideToolbarNavigationIcon();
        } else {
            showToolbarNavigationIcon();
        }

        TextView title = (TextView) findView(R.id.wp_title);
        if (title != null) {
            title.setText(R.string.wptitle_set_info);
        }

        // name
        bindNameInput();

        // hospital
        bindHospitalInput();

        // department
        bindDepartmentInput();

        // title
        bindTitleInput();

        // commit
        bindCommitButton();
    }

    //region Public X

    public static String setName(SetDoctorInfoFragment fragment, String name) {
        fragment.name = name;
        return name;
    }

    public static String setHospital(SetDoctorInfoFragment fragment, String hospital) {
        fragment.hospital = hospital;
        return hospital;
    }

    public static String setDepartment(SetDoctorInfoFragment fragment, String department) {
        fragment.department = department;
        return department;
    }

    public static String setMedicalTitle(SetDoctorInfoFragment fragment, String medicalTitle) {
        fragment.medicalTitle = medicalTitle;
        return medicalTitle;
    }

    public static void updateCommitButtonState(SetDoctorInfoFragment fragment) {
        fragment.updateCommitButton();
    }

    public static void showTitleSelector(SetDoctorInfoFragment fragment, TextView titleInput) {
        fragment.showTitleSelector2(titleInput);
    }

    public static void submitDoctorInfo(SetDoctorInfoFragment fragment) {
        fragment.submitDoctorInfo2();
    }

    //endregion

    //region Name

    private void bindNameInput() {
        EditText nameInput = (EditText) findView(R.id.name_input);
        if (nameInput != null) {
            // The name field takes focus first.
            nameInput.requestFocus();
            nameInput.addTextChangedListener(new NameWatcher(this));
        }
    }

    //endregion

    //region Hospital

    private void bindHospitalInput() {
        EditText hospitalInput = (EditText) findView(R.id.consulting_hospital_input);
        if (hospitalInput != null) {
            hospitalInput.addTextChangedListener(new HospitalWatcher(this));
        }
    }

    //endregion

    //region Department

    private void bindDepartmentInput() {
        EditText departmentInput = (EditText) findView(R.id.consulting_room_input);
        if (departmentInput != null) {
            departmentInput.addTextChangedListener(new DepartmentWatcher(this));
        }
    }

    //endregion

    //region Title

    private void bindTitleInput() {
        TextView titleInput = (TextView) findView(R.id.title_input);
        if (titleInput != null) {
            // The title field is a plain TextView. Tapping it goes through
            // DoctorTitleClickListener, which is given this field, and its watcher reports changes
            // to the text.
            titleInput.addTextChangedListener(new TitleWatcher(this));
            titleInput.setOnClickListener(new DoctorTitleClickListener(this, titleInput));
        }
    }

    private void showTitleSelector2(TextView titleInput) {
        // A new selector is built on every call. Its listener receives the same title field that
        // was tapped.
        DoctorTitleSelector selector = new DoctorTitleSelector();
        selector.setOnDoctorTitleSelectListener(new DoctorTitleSelectListener(this, titleInput));
        showDialog(selector);
    }

    //endregion

    //region Commit

    private void bindCommitButton() {
        TextView commit = (TextView) findView(R.id.commit);
        if (commit != null) {
            // The button starts disabled; only updateCommitButton enables it.
            commit.setEnabled(false);
            commit.setOnClickListener(new SubmitDoctorInfoClickListener(this));
        }
    }

    private void updateCommitButton() {
        TextView commit = (TextView) findView(R.id.commit);
        if (commit != null) {
            // Any empty field disables the button. For example, name, hospital and department
            // filled with no title still keep it off.
            boolean enabled = true;
            if (TextUtils.isEmpty(name)) enabled = false;
            if (TextUtils.isEmpty(hospital)) enabled = false;
            if (TextUtils.isEmpty(department)) enabled = false;
            if (TextUtils.isEmpty(medicalTitle)) enabled = false;
            commit.setEnabled(enabled);
        }
    }

    private void submitDoctorInfo2() {
        // Without a network connection, the user sees a toast and no request is sent.
        if (!hasConnectedNetwork()) {
            toast(getResString(R.string.dialog_text_m2));
            return;
        }

        Map<String, String> trans = new HashMap<>();
        trans.put("name", name);
        trans.put("hospital", hospital);
        // The department goes out under the key dept, and the title goes out under medical_title.
        trans.put("dept", department);
        trans.put("medical_title", medicalTitle);
        request(AppCBSApi.class, "setDoctorInfo", trans, new SetDoctorInfoCallback(this));
    }

    //endregion
}
