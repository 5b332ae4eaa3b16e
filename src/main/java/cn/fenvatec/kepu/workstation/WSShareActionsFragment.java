/*
 * A share panel: it inflates fragment_ws_share_actions and attaches one click listener, built with
 * this fragment, to each of the WeChat, timeline, QQ, copy and cancel buttons. The four share
 * actions are Runnables stored through the public setters and read back through the static
 * getters. Each action field stays null until its setter runs, so the getters return null for any
 * action that was never supplied.
 */
package cn.fenvatec.kepu.workstation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fenvatec.kepu.R;

import com.dalritec.core.base.BaseFragment;

import unnamed.BaseFragmentPresenter;
import unnamed.ShareActionOneClickListener;
import unnamed.ShareActionTwoClickListener;
import unnamed.ShareActionThreeClickListener;
import unnamed.ShareActionFourClickListener;
import unnamed.ShareDismissClickListener;

public class WSShareActionsFragment extends BaseFragment<BaseFragmentPresenter> {
    /**
     * The four actions are filled only by their setters; nothing in this class assigns them
     * otherwise.
     */
    private Runnable wechatAction;
    private Runnable timelineAction;
    private Runnable qqAction;
    private Runnable copyAction;

    // 供点击监听器读取各分享动作
    public static Runnable getWechatAction(WSShareActionsFragment fragment) {
        return fragment.wechatAction;
    }

    public static Runnable getTimelineAction(WSShareActionsFragment fragment) {
        return fragment.timelineAction;
    }

    public static Runnable getQqAction(WSShareActionsFragment fragment) {
        return fragment.qqAction;
    }

    public static Runnable getCopyAction(WSShareActionsFragment fragment) {
        return fragment.copyAction;
    }

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ws_share_actions, container, false);
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);

        // wechat
        view.findViewById(R.id.share_wx).setOnClickListener(new ShareActionOneClickListener(this));
        // timeline
        view.findViewById(R.id.share_timeline).setOnClickListener(new ShareActionTwoClickListener(this));
        // qq
        view.findViewById(R.id.share_qq).setOnClickListener(new ShareActionThreeClickListener(this));
        // copy
        view.findViewById(R.id.share_copy).setOnClickListener(new ShareActionFourClickListener(this));
        // cancel
        view.findViewById(R.id.cancel).setOnClickListener(new ShareDismissClickListener(this));
    }

    public void setWechatAction(Runnable wechatAction) {
        this.wechatAction = wechatAction;
    }

    public void setTimelineAction(Runnable timelineAction) {
        this.timelineAction = timelineAction;
    }

    public void setQqAction(Runnable qqAction) {
        this.qqAction = qqAction;
    }

    public void setCopyAction(Runnable copyAction) {
        this.copyAction = copyAction;
    }
}
