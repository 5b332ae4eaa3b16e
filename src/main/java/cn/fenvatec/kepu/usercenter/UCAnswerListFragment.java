/*
 * Sets up the answer list screen on top of the inherited category list. It shows a back icon and
 * picks the title from the answer method. It also adds a right-hand toolbar view whose
 * answer_action button gets an OpenWorkstationClickListener. Reloading loads the first tab, and
 * "1" is sent as the type of its list requests.
 */
package cn.fenvatec.kepu.usercenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import cn.fenvatec.kepu.R;

import unnamed.AnswerMethod;
import unnamed.OpenWorkstationClickListener;

/**
 * 语音解答 || 图文解答
 */

public class UCAnswerListFragment extends UCCategoryListFragment {
    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);

        showToolbarNavigationIcon();
        // answerMethod is read from the fragment arguments in the parent's onContentViewCreated,
        // so the super call above must run first; a method other than VOICE or TEXT leaves the
        // title unset.
        if (answerMethod == AnswerMethod.VOICE) {
            setToolbarTitle(R.string.user_voice_list_title);
        } else if (answerMethod == AnswerMethod.TEXT) {
            setToolbarTitle(R.string.user_text_list_title);
        }
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_uc_toolbar_right_voice, getToolbarContainer(), false);
        v.findViewById(R.id.answer_action).setOnClickListener(new OpenWorkstationClickListener(this));
        setToolbarRightView(v);
        updateToolbar();
    }

    @Override
    public void onReloadData() {
        loadFirstCategory();
    }

    @Override
    public String getType() {
        // Sent as the type parameter of every list request the parent builds in loadCategory.
        return "1";
    }
}
