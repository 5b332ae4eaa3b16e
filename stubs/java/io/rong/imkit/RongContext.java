// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: the kit's shared state: the app
// context, the item provider of each content type, the link listeners, and the open conversation views,
// which hear of every message stored, received or changed.
package io.rong.imkit;

import android.content.Context;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongContext {
    public interface MessageObserver {
        /** message: the message stored or changed; null when conversations were cleared. */
        void onMessageChanged(Message message);
    }

    private static final RongContext instance = new RongContext();

    private Context context;
    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> templates = new HashMap<>();
    private final List<MessageObserver> observers = new ArrayList<>();
    RongIM.ConversationBehaviorListener conversationBehaviorListener;
    RongIM.ConversationClickListener conversationClickListener;

    public static RongContext getInstance() {
        return instance;
    }

    void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public RongIM.ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        templates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return templates.get(type);
    }

    public void addMessageObserver(MessageObserver observer) {
        observers.add(observer);
    }

    public void removeMessageObserver(MessageObserver observer) {
        observers.remove(observer);
    }

    void notifyMessageChanged(Message message) {
        for (MessageObserver observer : new ArrayList<>(observers)) {
            observer.onMessageChanged(message);
        }
    }
}
