/*
 * Renders TextMessage items in the conversation list and builds their short summaries. newView
 * inflates the stock text bubble and stores a ViewHolder in the view's tag. bindView reuses that
 * holder to pick the bubble side and set the text, delaying long texts. It also installs link
 * handling that asks RongIM's registered listeners first and opens web links itself only when they
 * don't handle them.
 */
package com.dalritec.core.im;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AutoLinkTextView;
import io.rong.imkit.widget.ILinkClickListener;
import io.rong.imkit.widget.LinkTextViewMovementMethod;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Binds this provider to TextMessage content with read state shown.
 */
@ProviderTag(
        messageContent = TextMessage.class,
        showReadState = true)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {
    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(io.rong.imkit.R.layout.rc_item_text_message, (ViewGroup) null);
        TextMessageItemProvider.ViewHolder holder = new TextMessageItemProvider.ViewHolder();
        // Keeping the text view in the holder avoids lookups when a recycled view is rebound.
        holder.message = (AutoLinkTextView) view.findViewById(android.R.id.text1);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(final View v, int position, TextMessage content, final UIMessage message) {
        final TextMessageItemProvider.ViewHolder holder = (TextMessageItemProvider.ViewHolder) v.getTag();
        // Clearing pendingText makes any delayed runnable from an earlier bind of this recycled
        // view stale, so it will not overwrite the new text.
        holder.pendingText = null;
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            // Sent messages use the right-hand bubble, received ones the left.
            holder.message.setBackgroundResource(io.rong.imkit.R.drawable.rc_ic_bubble_right);
        } else {
            holder.message.setBackgroundResource(io.rong.imkit.R.drawable.rc_ic_bubble_left);
        }

        final AutoLinkTextView messageView = holder.message;
        TextMessage textMessage = (TextMessage) message.getContent();
        if (textMessage != null) {
            final String text = textMessage.getContent();
            if (!TextUtils.isEmpty(text)) {
                int length = text.length();

                // long texts are set slightly later
                if (v.getHandler() != null && length > 500) {
                    holder.pendingText = new Runnable() {
                        @Override
                        public void run() {
                            // Runs only if no later bind replaced it, so a recycled view never
                            // shows an older message's text.
                            if (holder.pendingText == this) {
                                messageView.setText(new SpannableStringBuilder(text));
                            }
                        }
                    };
                    v.getHandler().postDelayed(holder.pendingText, 50);
                } else {
                    messageView.setText(text);
                }
            }
        }

        holder.message.setMovementMethod(new LinkTextViewMovementMethod(new ILinkClickListener() {
            @Override
            public boolean onLinkClick(String link) {
                boolean result = false;
                // The behavior listener takes priority; the click listener is asked only when no
                // behavior listener is registered.
                RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                RongIM.ConversationClickListener clickListener = RongContext.getInstance().getConversationClickListener();
                if (listener != null) {
                    result = listener.onMessageLinkClick(v.getContext(), link);
                } else if (clickListener != null) {
                    result = clickListener.onMessageLinkClick(v.getContext(), link, message.getMessage());
                }

                // A link a listener handled stops here; otherwise links starting with "http" open
                // in the RongIM web view activity within this app's package, and others return
                // false.
                if ((listener != null || clickListener != null) && result) {
                    return true;
                } else {
                    String str = link.toLowerCase();
                    if (str.startsWith("http") || str.startsWith("https")) {
                        Intent intent = new Intent("io.rong.imkit.intent.action.webview");
                        intent.setPackage(v.getContext().getPackageName());
                        intent.putExtra("url", link);
                        v.getContext().startActivity(intent);
                        result = true;
                    }

                    return result;
                }
            }
        }));
    }

    @Override
    public Spannable getContentSummary(Context context, TextMessage textMessage) {
        if (textMessage == null) return null;

        String content = textMessage.getContent();
        if (content != null) {
            // Previews keep at most 100 characters: a 250-character text becomes its first 100,
            // then AndroidEmoji.ensure processes it.
            if (content.length() > 100) content = content.substring(0, 100);
            return new SpannableString(AndroidEmoji.ensure(content));
        } else {
            return null;
        }
    }
    @Override
    public Spannable getContentSummary(TextMessage data) {
        // This overload gives no summary; the context overload above supplies it.
        return null;
    }
    @Override
    public void onItemClick(View view, int position, TextMessage content, UIMessage message) {
    }

    static class ViewHolder {
        AutoLinkTextView message;
        Runnable pendingText;

        private ViewHolder() {}
    }
}
