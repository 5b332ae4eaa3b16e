// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: the rows of a conversation's
// message list (layout rc_item_message): avatar on the sender's side, the content drawn by the item
// provider of its type, sending progress, a warning to tap for resending a failed message, and the time
// above the first message and after a pause of three minutes.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    public interface OnItemHandlerListener {
        void onWarningViewClick(int position, Message data, View v);
    }

    private final Context context;
    private final List<UIMessage> messages = new ArrayList<>();
    private OnItemHandlerListener onItemHandlerListener;
    /** Set when the row layout hides the time view, which then stays hidden. */
    protected boolean timeGone;

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemHandlerListener(OnItemHandlerListener listener) {
        onItemHandlerListener = listener;
    }

    public void add(UIMessage message) {
        messages.add(message);
        notifyDataSetChanged();
    }

    public void add(UIMessage message, int index) {
        messages.add(index, message);
        notifyDataSetChanged();
    }

    public void addCollection(Collection<UIMessage> collection) {
        if (collection == null) return;
        messages.addAll(collection);
        notifyDataSetChanged();
    }

    public void addCollection(UIMessage... collection) {
        messages.addAll(Arrays.asList(collection));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).getMessage().getMessageId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(context, position, parent);
        bindView(view, position, messages.get(position));
        return view;
    }

    protected View findViewById(View view, int id) {
        return view.findViewById(id);
    }

    protected View newView(Context context, int position, ViewGroup group) {
        View v = LayoutInflater.from(context).inflate(R.layout.rc_item_message, group, false);
        ViewHolder holder = new ViewHolder();
        holder.leftIconView = (AsyncImageView) findViewById(v, R.id.rc_left);
        holder.rightIconView = (AsyncImageView) findViewById(v, R.id.rc_right);
        holder.nameView = (TextView) findViewById(v, R.id.rc_title);
        holder.contentView = (ProviderContainerView) findViewById(v, R.id.rc_content);
        holder.layout = (ViewGroup) findViewById(v, R.id.rc_layout);
        holder.progressBar = (ProgressBar) findViewById(v, R.id.rc_progress);
        holder.warning = (ImageView) findViewById(v, R.id.rc_warning);
        holder.readReceipt = (TextView) findViewById(v, R.id.rc_read_receipt);
        holder.readReceiptRequest = (TextView) findViewById(v, R.id.rc_read_receipt_request);
        holder.readReceiptStatus = (TextView) findViewById(v, R.id.rc_read_receipt_status);
        holder.message_check = (CheckBox) findViewById(v, R.id.message_check);
        holder.time = (TextView) findViewById(v, R.id.rc_time);
        holder.sentStatus = (TextView) findViewById(v, R.id.rc_sent_status);
        holder.layoutItem = (RelativeLayout) findViewById(v, R.id.rc_layout_item_message);
        timeGone = holder.time.getVisibility() == View.GONE;
        v.setTag(holder);
        return v;
    }

    @SuppressWarnings("unchecked")
    protected void bindView(View v, final int position, final UIMessage data) {
        ViewHolder holder = (ViewHolder) v.getTag();
        final Message message = data.getMessage();
        boolean send = data.getMessageDirection() == Message.MessageDirection.SEND;
        // Only the side is chosen here, and no avatar image is ever loaded into either icon view,
        // while the kit loads the sender's portrait from its user info.
        holder.leftIconView.setVisibility(send ? View.GONE : View.VISIBLE);
        holder.rightIconView.setVisibility(send ? View.VISIBLE : View.GONE);
        // The name stays hidden even for group messages, where the kit's adapter shows the
        // sender's name above the content.
        holder.nameView.setVisibility(View.GONE);
        if (holder.layout instanceof LinearLayout) {
            ((LinearLayout) holder.layout).setGravity(send ? Gravity.END : Gravity.START);
        }
        holder.progressBar.setVisibility(message.getSentStatus() == Message.SentStatus.SENDING ? View.VISIBLE : View.GONE);
        holder.warning.setVisibility(message.getSentStatus() == Message.SentStatus.FAILED ? View.VISIBLE : View.GONE);
        holder.warning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemHandlerListener != null) onItemHandlerListener.onWarningViewClick(position, message, view);
            }
        });
        holder.readReceipt.setVisibility(View.GONE);
        holder.readReceiptRequest.setVisibility(View.GONE);
        holder.readReceiptStatus.setVisibility(View.GONE);
        holder.message_check.setVisibility(View.GONE);
        holder.sentStatus.setVisibility(View.GONE);
        boolean showTime = !timeGone && (position == 0
                || message.getSentTime() - messages.get(position - 1).getMessage().getSentTime() > 3 * 60 * 1000);
        holder.time.setVisibility(showTime ? View.VISIBLE : View.GONE);
        holder.time.setText(DateFormat.format("MM-dd HH:mm", message.getSentTime()));

        final IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(data.getContent().getClass());
        View content = holder.contentView.inflate(provider);
        if (provider != null) {
            provider.bindView(content, position, data.getContent(), data);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    provider.onItemClick(view, position, data.getContent(), data);
                }
            });
        }
    }

    public static class ViewHolder {
        public AsyncImageView leftIconView;
        public AsyncImageView rightIconView;
        public TextView nameView;
        public ProviderContainerView contentView;
        public ViewGroup layout;
        public ProgressBar progressBar;
        public ImageView warning;
        public TextView readReceipt;
        public TextView readReceiptRequest;
        public TextView readReceiptStatus;
        public CheckBox message_check;
        public TextView time;
        public TextView sentStatus;
        public RelativeLayout layoutItem;
    }
}
