// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: one conversation (layout
// rc_fr_conversation): its message list, filled from the local store and kept up to date with every message
// sent or received in it, and the kit's input bar, which hands the typed text to onSendToggleClick. The
// conversation is the one its activity's intent data names (RongIM.startConversation); while it shows, its
// messages count as read.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private ListView listView;
    private MessageListAdapter adapter;

    private final RongContext.MessageObserver observer = new RongContext.MessageObserver() {
        @Override
        public void onMessageChanged(Message message) {
            if (message != null && message.getConversationType() == conversationType && message.getTargetId().equals(targetId)) {
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
                }
                show(message);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_fr_conversation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.rc_list);
        adapter = onResolveAdapter(getActivity());
        adapter.setOnItemHandlerListener(new MessageListAdapter.OnItemHandlerListener() {
            @Override
            public void onWarningViewClick(int position, Message data, View v) {
                onResendItemClick(data);
            }
        });
        listView.setAdapter(adapter);
        final EditText input = (EditText) view.findViewById(R.id.rc_edit_text);
        view.findViewById(R.id.rc_send_toggle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendToggleClick(v, input.getText().toString());
                input.setText("");
            }
        });
        initFragment(getActivity().getIntent().getData());
    }

    @Override
    public void onDestroyView() {
        RongContext.getInstance().removeMessageObserver(observer);
        super.onDestroyView();
    }

    /** Opens the conversation uri names: .../conversation/<type>?targetId=... */
    protected void initFragment(Uri uri) {
        if (uri == null) return;
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
        List<UIMessage> history = new ArrayList<>();
        for (Message message : RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, 20)) {
            history.add(UIMessage.obtain(message));
        }
        adapter.addCollection(history);
        listView.setSelection(adapter.getCount() - 1);
        RongContext.getInstance().addMessageObserver(observer);
    }

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    /**
     * The kit's input bar sends its text through here. The kit has no text content type of its own (the
     * app registers its own), so a subclass that shows the bar sends the text.
     */
    public void onSendToggleClick(View v, String text) {
    }

    public void onResendItemClick(Message message) {
        RongIM.getInstance().sendMessage(message, null, null, null);
    }

    /** The input area opened: the newest message is scrolled into view. */
    public void onExtensionExpanded(int height) {
        listView.setSelection(adapter.getCount() - 1);
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    /** Adds the newest count messages the cloud keeps for the conversation that the list lacks. */
    private void getRemoteHistoryMessages(Conversation.ConversationType type, String targetId, int count) {
        RongIMClient.getInstance().getRemoteHistoryMessages(type, targetId, 0, count, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                for (Message message : messages) {
                    show(message);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /** A message the list holds is redrawn (its state changed); another one is added at the end. */
    private void show(Message message) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getMessage() == message) {
                adapter.notifyDataSetChanged();
                return;
            }
        }
        adapter.add(UIMessage.obtain(message));
        listView.setSelection(adapter.getCount() - 1);
    }
}
