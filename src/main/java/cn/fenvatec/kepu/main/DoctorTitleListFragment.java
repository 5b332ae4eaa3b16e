/*
 * List screen whose content view must be a UIMaximumView: the layout is inflated and returned only
 * if its root has that type, otherwise null is returned.
 */
package cn.fenvatec.kepu.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.base.SimplePushListFragment;

import com.dalritec.core.ui.UIMaximumView;

public class DoctorTitleListFragment extends SimplePushListFragment {
    @Override
    public UIMaximumView createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doctor_title_list, container, false);
        if (view instanceof UIMaximumView) {
            return (UIMaximumView) view;
        }
        return null;
    }
}
