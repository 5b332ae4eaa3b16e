/*
 * Activity base that hosts a SimpleConversationDetailFragment below a top container and turns the
 * fragment's listener callbacks into overridable hooks. The hooks cover message extra creation, a
 * custom message list adapter, and send and send-success events. onCreate finds or creates the
 * fragment, wires the listeners every time, and adds it with arguments only on first creation.
 * Subclasses can also place a layout in the top container and toggle the fragment's input bar.
 */
package com.dalritec.core.im;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalritec.core.base.BaseActivity;

import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import unnamed.ConfigObservable;

/**
 * 对话详情 BaseConversationDetailActivity。
 *
 * @see SimpleConversationDetailFragment 对话详情
 */
@SuppressWarnings("unused")
public abstract class BaseConversationDetailActivity<CONFIG extends ConfigObservable>
        extends BaseActivity<CONFIG> {

    private FrameLayout mTopContainer;
    private SimpleConversationDetailFragment mSimpleConversationDetailFragment;

    /**
     * 创建Fragment参数。
     *
     * @return Bundle
     */
    protected Bundle onCreateConversationDetailFragmentArgs() {
        // Returning null gives the fragment an empty Bundle; a non-null result is copied into that
        // Bundle.
        return null;
    }

    /**
     * 创建扩展消息内容。
     *
     * @param messageContent MessageContent
     * @return String 扩展内容
     */
    protected String onCreateMessageExtra(MessageContent messageContent) {
        // Reached through the fragment's IMCreateMessageExtraListener; it returns null unless
        // overridden.
        return null;
    }

    /**
     * 自定义MessageListAdapter。
     *
     * @param context Context
     * @return MessageListAdapter
     */
    protected MessageListAdapter onCreateMessageListAdapter(Context context) {
        // Reached through IMCreateMessageListAdapterListener; it returns null unless overridden.
        return null;
    }

    /**
     * 发送消息事件
     * @param message 发送的消息内容。
     */
    protected void onSendMessage(Message message) {
    }

    /**
     * 发送消息成功事件
     * @param message 发送的消息内容。
     */
    protected void onSendMessageSuccess(Message message) {
    }

    /**
     * onCreate。
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_consultation_detail);

        mTopContainer = (FrameLayout) findViewById(R.id.top_container);

        // The lookup by tag lets the instance the FragmentManager restored after recreation be
        // reused instead of adding a second one.
        mSimpleConversationDetailFragment = (SimpleConversationDetailFragment) getSupportFragmentManager()
                .findFragmentByTag("SimpleConversationDetailFragment");
        boolean restored = mSimpleConversationDetailFragment != null;
        if (!restored) {
            mSimpleConversationDetailFragment = new SimpleConversationDetailFragment();
        }
        // Listeners are set on both the new and the restored path, so a restored fragment also
        // reports to this activity instance.
        mSimpleConversationDetailFragment.setIMCreateMessageExtraListener(new IMCreateMessageExtraListener() {
            @Override
            public String onCreateIMMessageExtra(MessageContent messageContent) {
                return BaseConversationDetailActivity.this.onCreateMessageExtra(messageContent);
            }
        });
        mSimpleConversationDetailFragment.setIMCreateMessageListAdapterListener(new IMCreateMessageListAdapterListener() {
            @Override
            public MessageListAdapter onIMCreateMessageListAdapter(Context context) {
                return BaseConversationDetailActivity.this.onCreateMessageListAdapter(context);
            }
        });

        mSimpleConversationDetailFragment.setIMSendMessageListener(new IMSendMessageListener() {
            @Override
            public void onIMSendMessage(Message message) {
                BaseConversationDetailActivity.this.onSendMessage(message);
            }

            @Override
            public void onIMSendMessageSuccess(Message message) {
                BaseConversationDetailActivity.this.onSendMessageSuccess(message);
            }
        });

        // A restored fragment already has its arguments and is already in the container, so setup
        // stops here.
        if (restored) {
            return;
        }
        // Arguments are set before the add transaction commits, and the hook's values are merged
        // into a fresh Bundle.
        Bundle args = new Bundle();
        Bundle fragmentArgs = onCreateConversationDetailFragmentArgs();
        if (fragmentArgs != null) {
            args.putAll(fragmentArgs);
        }
        mSimpleConversationDetailFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.consultation_detail_container,
                        mSimpleConversationDetailFragment,
                        "SimpleConversationDetailFragment")
                .commit();
    }

    /**
     * 键盘展开
     */
    @Override
    protected void onKeyboardOpened() {
        super.onKeyboardOpened();
        if (mSimpleConversationDetailFragment != null) {
            // A keyboard opening is passed to the fragment as onExtensionExpanded with 0.
            mSimpleConversationDetailFragment.onExtensionExpanded(0);
        }
    }

    /**
     * 设置顶部内容布局。
     *
     * @param topContentLayoutId 顶部内容布局。
     * @return View 顶部布局，加载失败时为null。
     */
    public View setTopContentView(@LayoutRes int topContentLayoutId) {
        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflation happens before removeAllViews, so if it throws, the existing top content
            // stays and null is returned. With attachToRoot false, the view is then added
            // explicitly at full width and wrapped height.
            View topContentView = inflater.inflate(topContentLayoutId, mTopContainer, false);

            mTopContainer.removeAllViews();
            FrameLayout.LayoutParams lp =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mTopContainer.addView(topContentView, lp);

            return topContentView;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 清除顶部内容布局，详见{@link #setTopContentView(int)}。
     */
    public void cleanTopContainer() {
        mTopContainer.removeAllViews();
    }

    public void updateConsultationInputBarVisibility(boolean enable) {
        // Does nothing when the fragment field is null.
        if (mSimpleConversationDetailFragment!=null) {
            mSimpleConversationDetailFragment.updateConsultationInputBarVisibility(enable);
        }
    }

}
