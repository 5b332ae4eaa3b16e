/*
 * Shows a notice article as a web page, opened through two static helpers that pass the URL under
 * the web fragment's load-url key, plus a flag. When the flag is set, a toolbar item opens the
 * full notice list and logs an event.
 */
package cn.fenvatec.kepu.workstation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.base.SimpleWebFragment;

import com.dalritec.core.base.BaseFragment;

import unnamed.BaseFragmentPresenter;

/**
 * 最新通知详情页
 */
public class WSNoticeDetailFragment extends SimpleWebFragment {

    public static void openNoticeDetail(BaseFragment<BaseFragmentPresenter> from, String article) {
        openNoticeDetailWithOptions(from, article, false);
    }

    public static void openNoticeDetailWithOptions(BaseFragment<BaseFragmentPresenter> from, String article, boolean showAllAction) {
        // Does nothing when there is no source fragment or the article is empty.
        if (from != null && !TextUtils.isEmpty(article)) {
            Bundle args = new Bundle();
            args.putString("BaseWebFragment.LoadUrl", article);
            args.putBoolean("ShowAllAction", showAllAction);
            from.startFragment(WSNoticeDetailFragment.class, args);
        }
    }

    @Override
    public void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        // Arguments
        boolean showAllAction = false;
        Bundle args = getArguments();
        if (args != null) {
            showAllAction = args.getBoolean("ShowAllAction", false);
        }
        // openNoticeDetail passes false, so the menu appears only through
        // openNoticeDetailWithOptions with true.
        if (showAllAction) setToolbarMenu(R.menu.menu_all_notice_label);
    }

    @Override
    protected void onMenuItemClick(int menuGroupId, int itemId) {
        // The base class handles the click first. This menu item then opens the list in
        // WSNoticeListActivity.
        super.onMenuItemClick(menuGroupId, itemId);
        if (itemId == R.id.menu_id_all_notice) {
            startFragment(WSNoticeListFragment.class, WSNoticeListActivity.class);
            trackEvent("270003");
        }
    }
}
