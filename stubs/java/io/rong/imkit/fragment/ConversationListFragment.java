// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: the conversations of the local
// store (layout rc_fr_conversationlist), the latest first, each with the summary of its latest message and
// its unread count; a tap opens the conversation (RongIM.startConversation).
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ConversationListFragment extends Fragment {
    private ArrayAdapter<Conversation> adapter;

    private final RongContext.MessageObserver observer = new RongContext.MessageObserver() {
        @Override
        public void onMessageChanged(Message message) {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_fr_conversationlist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ArrayAdapter<Conversation>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            @SuppressWarnings("unchecked")
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Conversation conversation = getItem(position);
                IContainerItemProvider.MessageProvider provider = RongContext.getInstance()
                        .getMessageTemplate(conversation.getLatestMessage().getContent().getClass());
                CharSequence summary = provider == null ? null
                        : provider.getContentSummary(getContext(), conversation.getLatestMessage().getContent());
                int unread = conversation.getUnreadMessageCount();
                ((TextView) row.findViewById(android.R.id.text1)).setText(unread > 0
                        ? conversation.getTargetId() + " (" + unread + ")" : conversation.getTargetId());
                ((TextView) row.findViewById(android.R.id.text2)).setText(summary);
                return row;
            }
        };
        ListView list = (ListView) view.findViewById(R.id.rc_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Conversation conversation = adapter.getItem(position);
                RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(), conversation.getTargetId(), null);
            }
        });
        refresh();
        RongContext.getInstance().addMessageObserver(observer);
    }

    @Override
    public void onDestroyView() {
        RongContext.getInstance().removeMessageObserver(observer);
        super.onDestroyView();
    }

    private void refresh() {
        adapter.clear();
        adapter.addAll(RongIMClient.getInstance().getConversationList());
    }
}
