// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: the @-mentions typed into the
// input bar. The stand-in's input bar has no member picker, so a send carries no mention.
package io.rong.imkit.mention;

import io.rong.imlib.model.MentionedInfo;

public class RongMentionManager {
    private static final RongMentionManager instance = new RongMentionManager();

    public static RongMentionManager getInstance() {
        return instance;
    }

    public MentionedInfo onSendButtonClick() {
        return null;
    }
}
