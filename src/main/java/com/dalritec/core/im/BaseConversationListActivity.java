/*
 * Activity base that shows a SimpleConversationListFragment in its list container, adding the
 * fragment only on first creation.
 */
package com.dalritec.core.im;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalritec.core.base.BaseActivity;

import unnamed.ConfigObservable;

/**
 * 对话列表 BaseConversationListActivity。
 *
 * @see SimpleConversationListFragment 对话列表
 */
public abstract class BaseConversationListActivity<CONFIG extends ConfigObservable> extends BaseActivity<CONFIG> {

    /**
     * onCreate
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_consultation_list);
        // On recreation the FragmentManager restores the fragment it already holds, so adding
        // another one here would stack a duplicate list under the same tag.
        if (savedInstanceState != null) {
            return;
        }

        SimpleConversationListFragment simpleConversationListFragment
                = new SimpleConversationListFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.conversation_list_container,
                        simpleConversationListFragment,
                        "SimpleConversationListFragment")
                .commit();
    }
}
