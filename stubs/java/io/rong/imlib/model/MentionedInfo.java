// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: the users an @-mention names.
package io.rong.imlib.model;

import java.util.List;

public class MentionedInfo {
    private final List<String> mentionedUserIdList;

    public MentionedInfo(List<String> mentionedUserIdList) {
        this.mentionedUserIdList = mentionedUserIdList;
    }

    public List<String> getMentionedUserIdList() {
        return mentionedUserIdList;
    }
}
