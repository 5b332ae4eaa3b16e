/*
 * Hosts the conversation list screen, adding to the base list activity only a back icon, the
 * consultation list title and a visible toolbar bottom line.
 */
package cn.fenvatec.kepu.consultation;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.fenvatec.kepu.R;

import com.dalritec.core.im.BaseConversationListActivity;

import unnamed.BaseFragmentPresenter;

public class ConsultationListActivity extends BaseConversationListActivity<BaseFragmentPresenter> {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbarNavigationIcon();
        setToolbarCenterTitle(R.string.consultation_list_title);
        setToolbarBottomLineVisibility(true);
    }
}
