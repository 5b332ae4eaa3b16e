/*
 * Sets up the shared editor for the summary field: its title, the type value intro, and a length
 * range of 20 to 10000 characters.
 */
package cn.fenvatec.kepu.usercenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.fenvatec.kepu.R;

public class UCUserSummaryFragment extends UCUserSSFragment {
    @Override
    protected void onContentViewCreated(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(contentView, savedInstanceState);

        // 全局设置
        setToolbarTitle(R.string.user_summary_title);
    }

    @Override
    public String getFieldType() {
        return "intro";
    }

    @Override
    protected int getMinLength() {
        // Text shorter than 20 characters is refused with a message quoting 20, and no dialog or
        // request follows.
        return 20;
    }

    @Override
    public int getMaxLength() {
        return 10000;
    }
}
