/*
 * Rong message content holding text and an optional extra string, stored as a UTF-8 JSON object.
 * encode writes that object and the byte[] constructor reads it back. New messages come from
 * obtain, because the no-argument constructor is private.
 */
package com.dalritec.core.im;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本消息：文本内容和扩展内容（extra，JSON字符串），编码为JSON。
 *
 * @see TextMessageItemProvider
 */
public class TextMessage extends MessageContent {
    private String content;
    private String extra;

    public static TextMessage obtain(String content) {
        TextMessage message = new TextMessage();
        message.content = content;
        return message;
    }

    private TextMessage() {
    }

    /**
     * 解码{@link #encode()}的结果。
     *
     * @param data byte[]
     */
    public TextMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // Absent keys read back as null, which matches encode leaving null fields out. For
            // example, content "hi" with no extra encodes to {"content":"hi"} and decodes with
            // extra still null.
            content = json.optString("content", null);
            extra = json.optString("extra", null);
        } catch (JSONException e) {
            // Bytes that are not a JSON object raise an unchecked exception instead of producing a
            // half-filled message.
            throw new IllegalArgumentException(e);
        }
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("content", content);
            json.putOpt("extra", extra);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
