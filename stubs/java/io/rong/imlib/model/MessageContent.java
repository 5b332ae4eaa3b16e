// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: the body of a message. Each
// content type encodes itself to bytes and has a constructor taking those bytes, which decodes them.
package io.rong.imlib.model;

public abstract class MessageContent {
    private MentionedInfo mentionedInfo;

    public abstract byte[] encode();

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    public void setMentionedInfo(MentionedInfo mentionedInfo) {
        this.mentionedInfo = mentionedInfo;
    }
}
