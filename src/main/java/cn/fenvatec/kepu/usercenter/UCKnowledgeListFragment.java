/*
 * Shows the category list for type "2", adding a toolbar with the knowledge list title and a
 * right-side view whose click goes to KnowledgeAddClickListener. A reload starts again from the
 * first category.
 */
package cn.fenvatec.kepu.usercenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import cn.fenvatec.kepu.R;

import unnamed.KnowledgeAddClickListener;

public class UCKnowledgeListFragment extends UCCategoryListFragment {
    @Override
    protected void onContentViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(rootView, savedInstanceState);

        // 初始化 ToolBar
        createToolbar();
        setToolbarTitle(R.string.user_knowledge_list_title);
        // Inflating with the toolbar as parent but without attaching gives the view toolbar layout
        // params. setToolbarRightView then places it.
        View rightView = LayoutInflater.from(getActivity()).inflate(R.layout.view_uc_toolbar_right_knowledge, getToolbar(), false);
        rightView.setOnClickListener(new KnowledgeAddClickListener(this));
        setToolbarRightView(rightView);
        // Runs after the title and right view are set so the toolbar shows both.
        updateToolbar();
    }

    @Override
    public String getType() {
        return "2";
    }

    @Override
    public void onReloadData() {
        loadFirstCategory();
    }
}
