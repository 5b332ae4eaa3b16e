/*
 * Customizes the RongIM conversation screen by hiding the stock extension bar and wiring a custom
 * input field and send toggle. It routes each typed or resent message through optional listeners
 * before handing it to RongIM. initFragment deletes the private conversation's local messages and
 * lets the base class set up. Then, if onResolveAdapter produced an adapter, it schedules
 * loadRemoteMessages to fetch history while the list is still empty. The send listener is shared
 * with the single SendMessageCallback, so successful sends are reported back to it.
 */
package com.dalritec.core.im;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dalritec.core.base.BaseActivity;
import com.dalritec.core.base.NUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.MediaMessageContent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.Logger;

public class SimpleConversationDetailFragment extends ConversationFragment {
    /**
     * Optional hook returning an extra string for each outgoing or resent message; an empty result
     * leaves the message's extra untouched.
     */
    private IMCreateMessageExtraListener mIMCreateMessageExtraListener;
    /**
     * When set, it may supply the list adapter; a null return falls back to the base class
     * adapter.
     */
    private IMCreateMessageListAdapterListener mIMCreateMessageListAdapterListener;
    private IMSendMessageListener mIMSendMessageListener;
    /**
     * Set in onResolveAdapter; initFragment and loadRemoteMessages do nothing while it is null.
     */
    private MessageListAdapter mMessageListAdapter;
    /**
     * One instance shared by all sends, so the listener given to setIMSendMessageListener receives
     * every success reported through it.
     */
    private SendMessageCallback mSendMessageCallback = new SendMessageCallback();

    @Override
    protected void initFragment(Uri uri) {
        // Local history with this target is deleted before the base class loads, so only remote
        // history can refill the list; a missing or empty targetId skips this.
        if (uri != null) {
            String targetId = uri.getQueryParameter("targetId");
            if (!TextUtils.isEmpty(targetId)) {
                RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, targetId, null);
            }
        }

        super.initFragment(uri);
        // Without an adapter there is no list to check, so no remote load is scheduled.
        if (mMessageListAdapter == null) return;

        final View view = getView();
        if (view == null) return;
        // The 300 ms delay lets the base class fill the list first; loadRemoteMessages then
        // fetches only if the list is still empty.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRemoteMessages();
            }
        }, 300);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // hide the default extension bar
        View rcExtension = view.findViewById(R.id.rc_extension);
        if (rcExtension != null) {
            rcExtension.setVisibility(View.GONE);
        }

        // Either view may be absent from the layout, so each use is null-checked.
        final EditText inputText = (EditText) view.findViewById(R.id.custom_rc_edit_text);
        final TextView sendToggle = (TextView) view.findViewById(R.id.custom_rc_send_toggle);
        if (sendToggle != null) {
            sendToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // sendMessage reads mInput, so the field is cleared only afterwards; clearing
                    // fires afterTextChanged, which resets mInput and disables the toggle.
                    sendMessage();
                    if (inputText != null) {
                        inputText.setText("");
                    }
                }
            });
        }

        if (inputText != null) {
            NUtils.setMaxLength(inputText, 1000, false, false, false);
            inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // Only the IME send action is consumed; other actions return false so default
                    // handling still runs.
                    if (i == EditorInfo.IME_ACTION_SEND) {
                        sendMessage();
                        inputText.setText("");
                        return true;
                    }
                    return false;
                }
            });
            inputText.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The text is trimmed, so input made only of spaces counts as empty: the
                    // toggle is disabled and sendMessage does nothing.
                    mInput = editable.toString().trim();
                    if (sendToggle != null) {
                        if (mInput.length() > 0) {
                            sendToggle.setEnabled(true);
                            sendToggle.setTextColor(0xff000000);
                        } else {
                            sendToggle.setEnabled(false);
                            sendToggle.setTextColor(0xff8e8e93);
                        }
                    }
                }
            });
            // Restores text kept from an earlier view of this fragment and, through the watcher,
            // sets the toggle's initial state and colour.
            inputText.setText(mInput);
        }

        View customExtension = view.findViewById(R.id.custom_rc_extension);
        if (customExtension != null) {
            // Starts INVISIBLE, keeping its layout space, until
            // updateConsultationInputBarVisibility switches it.
            customExtension.setVisibility(View.INVISIBLE);
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity ba = (BaseActivity) activity;
            ba.rootFragmentViewCreated(this, view, savedInstanceState);
        }
    }

    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        // Every path stores the result in mMessageListAdapter because initFragment and
        // loadRemoteMessages read it.
        if (mIMCreateMessageListAdapterListener == null) {
            mMessageListAdapter = super.onResolveAdapter(context);
            return mMessageListAdapter;
        }

        mMessageListAdapter = mIMCreateMessageListAdapterListener.onIMCreateMessageListAdapter(context);
        if (mMessageListAdapter == null) {
            mMessageListAdapter = super.onResolveAdapter(context);
            return mMessageListAdapter;
        }

        return mMessageListAdapter;
    }

    /**
     * onSendToggleClick
     * 发送文本消息的时候调用
     * 我们需要在这里处理个性化的IM业务逻辑
     *
     * @param v       View
     * @param content String
     */
    @Override
    public void onSendToggleClick(View v, String content) {
        // The first check rejects null or empty content, the second whitespace-only content; the
        // content itself is sent untrimmed.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            Logger.warn("SimpleConversationDetailFragment", "text content must not be null");
            return;
        }
        TextMessage textMessage = TextMessage.obtain(content);
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null) {
            textMessage.setMentionedInfo(mentionedInfo);
        }
        if (mIMCreateMessageExtraListener != null) {
            String imMessageExtra = mIMCreateMessageExtraListener.onCreateIMMessageExtra(textMessage);
            if (!TextUtils.isEmpty(imMessageExtra)) textMessage.setExtra(imMessageExtra);
        }
        Logger.info("SimpleConversationDetailFragment", "Send Message: " + new String(textMessage.encode()));
        final Message message = Message.obtain(getTargetId(), getConversationType(), textMessage);
        if (mIMSendMessageListener != null) {
            // The listener sees the message before it is sent; the cast picks the sendMessage
            // overload taking ISendMessageCallback, since the callback object implements several
            // callback types.
            mIMSendMessageListener.onIMSendMessage(message);
        }
        /**自定义消息发送消息监听类型,后续会回调**/
        RongIM.getInstance().sendMessage(message, null, null,
                (IRongCallback.ISendMessageCallback) mSendMessageCallback);
    }

    @Override
    public void onResendItemClick(Message message) {
        // Every resend notifies the listener first, whatever the content type.
        if (mIMSendMessageListener != null) {
            mIMSendMessageListener.onIMSendMessage(message);
        }

        // Branches are tested in order, so content matching several types takes the first matching
        // branch.
        if (message.getContent() instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            if (mIMCreateMessageExtraListener != null) {
                String imMessageExtra = mIMCreateMessageExtraListener.onCreateIMMessageExtra(imageMessage);
                if (!TextUtils.isEmpty(imMessageExtra)) imageMessage.setExtra(imMessageExtra);
            }
            Logger.info("SimpleConversationDetailFragment", "Send Message: " + new String(imageMessage.encode()));
            // An image with no remote URI, or one starting with "file", is still local and goes
            // through sendImageMessage; otherwise it is resent as a plain message.
            if (imageMessage.getRemoteUri() == null || imageMessage.getRemoteUri().toString().startsWith("file")) {
                RongIM.getInstance().sendImageMessage(message, null, null, mSendMessageCallback);
                return;
            }
            RongIM.getInstance().sendMessage(message, null, null,
                    (IRongCallback.ISendMessageCallback) mSendMessageCallback);
        } else if (message.getContent() instanceof LocationMessage) {
            LocationMessage locationMessage = (LocationMessage) message.getContent();
            if (mIMCreateMessageExtraListener != null) {
                String imMessageExtra = mIMCreateMessageExtraListener.onCreateIMMessageExtra(locationMessage);
                if (!TextUtils.isEmpty(imMessageExtra)) locationMessage.setExtra(imMessageExtra);
            }
            Logger.info("SimpleConversationDetailFragment", "Send Message: " + new String(locationMessage.encode()));
            // No callback is passed, so a resent location message never reaches
            // onIMSendMessageSuccess.
            RongIM.getInstance().sendLocationMessage(message, null, null, null);
        } else if (message.getContent() instanceof MediaMessageContent) {
            MediaMessageContent mediaMessageContent = (MediaMessageContent) message.getContent();
            if (mIMCreateMessageExtraListener != null) {
                String imMessageExtra = mIMCreateMessageExtraListener.onCreateIMMessageExtra(mediaMessageContent);
                if (!TextUtils.isEmpty(imMessageExtra)) mediaMessageContent.setExtra(imMessageExtra);
            }
            Logger.info("SimpleConversationDetailFragment", "Send Message: " + new String(mediaMessageContent.encode()));
            // Media without a URL goes through sendMediaMessage; media that already has one is
            // sent as is.
            if (mediaMessageContent.getMediaUrl() == null) {
                RongIM.getInstance().sendMediaMessage(message, null, null, mSendMessageCallback);
                return;
            }
            RongIM.getInstance().sendMessage(message, null, null,
                    (IRongCallback.ISendMessageCallback) mSendMessageCallback);
        } else {
            RongIM.getInstance().sendMessage(message, null, null,
                    (IRongCallback.ISendMessageCallback) mSendMessageCallback);
        }
    }

    /**
     * Trimmed current input, written by the text watcher and read by sendMessage; written back
     * into the field when the view is recreated.
     */
    String mInput = "";

    /**
     * Sends mInput through the same steps as onSendToggleClick: mentions, optional extra, logging,
     * listener notification, then sending with the shared callback.
     */
    final void sendMessage() {
        if (TextUtils.isEmpty(mInput)) return;
        TextMessage textMessage = TextMessage.obtain(mInput);
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null) {
            textMessage.setMentionedInfo(mentionedInfo);
        }
        if (mIMCreateMessageExtraListener != null) {
            String imMessageExtra = mIMCreateMessageExtraListener.onCreateIMMessageExtra(textMessage);
            if (!TextUtils.isEmpty(imMessageExtra)) textMessage.setExtra(imMessageExtra);
        }
        Logger.info("SimpleConversationDetailFragment", "Send Message: " + new String(textMessage.encode()));
        final Message message = Message.obtain(getTargetId(), getConversationType(), textMessage);
        if (mIMSendMessageListener != null) {
            mIMSendMessageListener.onIMSendMessage(message);
        }
        /**自定义消息发送消息监听类型,后续会回调**/
        RongIM.getInstance().sendMessage(message, null, null,
                (IRongCallback.ISendMessageCallback) mSendMessageCallback);
    }

    final void loadRemoteMessages() {
        if (mMessageListAdapter == null) return;
        // A filled list is left alone, so remote messages are never added on top of loaded ones.
        if (mMessageListAdapter.getCount() > 0) return;

        Class[] parameterTypes = new Class[] {
                Conversation.ConversationType.class,
                String.class,
                int.class
        };
        try {
            // The superclass method is not public, so it is found by reflection and made
            // accessible; the three parameter types must match its signature exactly or
            // NoSuchMethodException is thrown.
            Method method  = ConversationFragment.class.getDeclaredMethod("getRemoteHistoryMessages", parameterTypes);
            if (method == null) return;
            method.setAccessible(true);
            method.invoke(this, getConversationType(), getTargetId(), 10);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            // A reflection failure is printed and otherwise ignored, leaving the list empty.
            e.printStackTrace();
        }
    }

    public void setIMCreateMessageExtraListener(IMCreateMessageExtraListener l) {
        mIMCreateMessageExtraListener = l;
    }

    public void setIMCreateMessageListAdapterListener(IMCreateMessageListAdapterListener l) {
        mIMCreateMessageListAdapterListener = l;
    }

    public void setIMSendMessageListener(IMSendMessageListener l) {
        mIMSendMessageListener = l;
        // Passing the listener on lets sends that use the shared callback report success to it.
        mSendMessageCallback.setIMSendMessageListener(mIMSendMessageListener);
    }

    public void updateConsultationInputBarVisibility(boolean visibility) {
        View view = getView();
        if (view == null) return;

        View customExtension = view.findViewById(R.id.custom_rc_extension);
        if (customExtension != null) {
            // false removes the bar from the layout with GONE, unlike the INVISIBLE set at view
            // creation.
            customExtension.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Extends the image send callback and implements the media and plain send callback types, so
     * one instance fits sendMessage, sendImageMessage and sendMediaMessage.
     */
    static class SendMessageCallback extends RongIMClient.SendImageMessageCallback
            implements IRongCallback.ISendMediaMessageCallback, IRongCallback.ISendMessageCallback {
        private IMSendMessageListener mIMSendMessageListener;
        private SendMessageCallback() {}
        private void setIMSendMessageListener(IMSendMessageListener l) {
            mIMSendMessageListener = l;
        }

        @Override
        public void onSuccess(Message message) {
            if (mIMSendMessageListener != null) {
                mIMSendMessageListener.onIMSendMessageSuccess(message);
            }
        }

        @Override
        public void onAttached(Message message) {}
        @Override
        public void onProgress(Message message, int i) {}
        @Override
        public void onCanceled(Message message) {}
        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {}
    }
}
