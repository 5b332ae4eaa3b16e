/*
 * Sets up the shared editor for the speciality field: its title, the type value adept, and a
 * length range of 10 to 2000 characters.
 */
package cn.fenvatec.kepu.usercenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.fenvatec.kepu.R;

public class UCUserSpecialityFragment extends UCUserSSFragment {
    @Override
    protected void onContentViewCreated(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(contentView, savedInstanceState);

        // 全局设置
        setToolbarTitle(R.string.user_speciality_title);
    }

    @Override
    public String getFieldType() {
        return "adept";
    }

    @Override
    protected int getMinLength() {
        // Text shorter than 10 characters is refused with a message quoting 10, and no dialog or
        // request follows.
        return 10;
    }

    @Override
    public int getMaxLength() {
        return 2000;
    }
}
