/*
 * Message list adapter that filters incoming IM messages and draws circular avatars on each row.
 * Every add path goes through filterHiddenMessages. That method drops outgoing messages whose
 * TextMessage extra JSON has userType 3, and reports each message's userType and adminType to the
 * MessageTypeListener whether the message is kept or not. newView inflates the row and fills a
 * MessageViewHolder that also holds two avatar views. bindView lets the base class bind the row,
 * then copies the icon views' visibility onto the avatars and sets their images.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenvatec.kepu.R;

import com.dalritec.core.im.TextMessage;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带有头像实现的Adapter
 */
public class ConsultationMessageAdapter extends MessageListAdapter {

    private LayoutInflater inflater;
    private String currentUserId;
    private MessageTypeListener typeListener;

    /**
     * Receives the userType and adminType read from each added message's extra JSON; a key missing
     * from valid JSON arrives as 0.
     */
    public interface MessageTypeListener {
        void onUserTypeChanged(int userType, int adminType);
    }

    @Override
    public void add(UIMessage o) {
        // The add overloads go through filtering.
        addMessage((UIMessage) o);
    }

    @Override
    public void add(UIMessage o, int i) {
        addMessage((UIMessage) o, i);
    }

    @Override
    public void addCollection(UIMessage... objects) {
        // Routes varargs additions through the filter as well.
        addMessages((UIMessage[]) objects);
    }

    public ConsultationMessageAdapter(Context context, String currentUserId, MessageTypeListener listener) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.currentUserId = currentUserId;
        this.typeListener = listener;
    }

    /**
     * 增加Cell
     *
     * @param message 会话entity类
     */
    public void addMessage(UIMessage message) {
        // When the single message is hidden, the filtered list is empty and nothing is added, but
        // the listener has still been notified.
        List<UIMessage> filterMessages = filterHiddenMessages(message);
        if (filterMessages != null && filterMessages.size() > 0) {
            super.add(filterMessages.get(0));
        }
    }

    /**
     * 增加Cell到指定位置
     *
     * @param message 会话entity类
     */
    public void addMessage(UIMessage message, int index) {
        // Same filtering as the single-argument addMessage, then insertion at index; a hidden
        // message leaves existing positions unchanged.
        List<UIMessage> filterMessages = filterHiddenMessages(message);
        if (filterMessages != null && filterMessages.size() > 0) {
            super.add(filterMessages.get(0), index);
        }
    }

    /**
     * 添加一组会话Entity到Adapter中
     *
     * @param messages 会话Entity
     */
    public void addMessages(UIMessage... messages) {
        if (messages == null) return;
        // Calling super's addCollection with the filtered list skips this class's Collection
        // override, so messages are not filtered twice.
        super.addCollection(filterHiddenMessages(messages));
    }

    @Override
    public void addCollection(Collection<UIMessage> collection) {
        if (collection == null) return;
        // The collection is copied into an array so the varargs filter can be reused.
        super.addCollection(filterHiddenMessages(collection.toArray(new UIMessage[collection.size()])));
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        View v = inflater.inflate(R.layout.rc_item_message, group, false);
        MessageViewHolder holder = new MessageViewHolder();
        // The two avatar views use ids from the IM kit's R class; the other views use the app's
        // own ids from the same inflated layout.
        holder.leftAvatar = (AsyncImageView) findViewById(v, io.rong.imkit.R.id.con_rc_left);
        holder.rightAvatar = (AsyncImageView) findViewById(v, io.rong.imkit.R.id.con_rc_right);
        holder.leftIconView = (AsyncImageView) findViewById(v, R.id.rc_left);
        holder.rightIconView = (AsyncImageView) findViewById(v, R.id.rc_right);
        holder.nameView = (TextView) findViewById(v, R.id.rc_title);
        holder.contentView = (ProviderContainerView) findViewById(v, R.id.rc_content);
        holder.layout = (ViewGroup) findViewById(v, R.id.rc_layout);
        holder.progressBar = (ProgressBar) findViewById(v, R.id.rc_progress);
        holder.warning = (ImageView) findViewById(v, R.id.rc_warning);
        holder.readReceipt = (TextView) findViewById(v, R.id.rc_read_receipt);
        View child = findViewById(v, R.id.rc_read_receipt_request);
        holder.readReceiptRequest = (TextView) child;
        child = findViewById(v, R.id.rc_read_receipt_status);
        holder.readReceiptStatus = (TextView) child;
        holder.message_check = (CheckBox) findViewById(v, R.id.message_check);
        holder.time = (TextView) findViewById(v, R.id.rc_time);
        child = findViewById(v, R.id.rc_sent_status);
        holder.sentStatus = (TextView) child;
        holder.layoutItem = (RelativeLayout) findViewById(v, R.id.rc_layout_item_message);
        // timeGone is an inherited field that records whether the time view starts hidden in the
        // inflated layout.
        this.timeGone = holder.time.getVisibility() == View.GONE;
        // All four image views are drawn as circles.
        holder.leftIconView.setCircle(true);
        holder.rightIconView.setCircle(true);
        holder.leftAvatar.setCircle(true);
        holder.rightAvatar.setCircle(true);

        // The holder is stored as the tag so bindView can fetch it without searching the view tree
        // again.
        v.setTag(holder);
        return v;
    }

    @Override
    protected void bindView(View v, int position, UIMessage data) {
        // The base binding runs first, so the icon views already have the visibility that the
        // avatars copy below.
        super.bindView(v, position, data);
        if (data != null) {
            // 再加载自己的头像
            MessageViewHolder holder = (MessageViewHolder) v.getTag();
            if (holder == null) {
                // A row without a holder keeps only the base binding.
                Logger.warn("MessageListAdapter", "view holder is null !");
                return;
            }
            // 对方的头像
            if (isDoctorMessage(data)) {
                holder.leftAvatar.setVisibility(holder.leftIconView.getVisibility());
                holder.leftAvatar.setAvatar("", R.drawable.yl_avatar);
            } else {
                holder.leftAvatar.setVisibility(holder.leftIconView.getVisibility());
                holder.leftAvatar.setAvatar("", R.drawable.patient_avatar);
            }
            // 自己的头像
            holder.rightAvatar.setVisibility(holder.rightIconView.getVisibility());
            // The right avatar is keyed by the current user's id, with a default drawable.
            holder.rightAvatar.setAvatar(currentUserId, R.drawable.yl_avatar);
        }
    }

    private List<UIMessage> filterHiddenMessages(UIMessage... messages) {
        if (messages != null && messages.length > 0) {
            List<UIMessage> result = new ArrayList<>();
            for (UIMessage message : messages) {
                // Example: an outgoing message with extra {"userType":3} is dropped; the same
                // message incoming, or outgoing with userType 1, is kept.
                boolean send = message.getMessage().getMessageDirection() == Message.MessageDirection.SEND;
                boolean isDoctor = isDoctorMessage(message);
                if (!send || !isDoctor) {// 不是发送消息或者不是医生发送的消息
                    result.add(message);
                }
                // Called for every message, kept or dropped, so after a batch the listener's last
                // call reflects the last message.
                notifyUserType(message);
            }
            return result;
        }
        // Null or empty input returns null, which the single-message adders check for.
        return null;
    }

    /**
     * Only TextMessage content carries the extra JSON. Other content, an empty extra or unparsable
     * JSON all count as not userType 3.
     */
    private boolean isDoctorMessage(UIMessage message) {
        if (message == null) return false;
        String extra = "";
        Message msg = message.getMessage();
        if (msg != null) {
            MessageContent content = msg.getContent();
            if (content != null && content instanceof TextMessage) {
                extra = ((TextMessage) content).getExtra();
            }
        }
        Logger.debug("MessageListAdapter", "Message Extra is " + extra);
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(extra)) {
            try {
                // Parse errors are swallowed and treated as having no JSON.
                jsonObject = new JSONObject(extra);
            } catch (JSONException e) {
            }
        }
        if (jsonObject != null) {
            int userType = jsonObject.optInt("userType", 0);
            return userType == 3;
        }
        return false;
    }

    private void notifyUserType(UIMessage message) {
        // Reads the same extra JSON as isDoctorMessage but reports both fields. A message without
        // a TextMessage extra, or with unparsable JSON, gives no callback.
        if (typeListener == null) return;
        if (message == null) return;
        String extra = "";
        Message msg = message.getMessage();
        if (msg != null) {
            MessageContent content = msg.getContent();
            if (content != null && content instanceof TextMessage) {
                extra = ((TextMessage) content).getExtra();
            }
        }
        if (TextUtils.isEmpty(extra)) return;
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(extra)) {
            try {
                jsonObject = new JSONObject(extra);
            } catch (JSONException e) {
            }
        }
        if (jsonObject == null) return;
        int userType = jsonObject.optInt("userType", 0);
        int adminType = jsonObject.optInt("adminType", 0);
        typeListener.onUserTypeChanged(userType, adminType);
    }

    /**
     * 性能优化 防止findViewById
     */
    public class MessageViewHolder extends ViewHolder {
        AsyncImageView leftAvatar;
        AsyncImageView rightAvatar;

        protected MessageViewHolder() {
            super();
        }
    }
}
