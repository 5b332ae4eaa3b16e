/*
 * Rong message content holding text and a list of image URLs, stored as UTF-8 JSON. encode and the
 * byte[] constructor are inverses: decoding the encoded bytes gives back the same text and the
 * same URL order.
 */
package com.dalritec.core.im;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文消息：文本内容和图片地址（最多显示9张），编码为JSON {"content": ..., "imageUrls": [...]}。
 *
 * @see TextMultiImageMessageItemProvider
 */
public class TextMultiImageMessage extends MessageContent {
    private String content;
    /**
     * Never null: the list starts empty, so a payload without imageUrls decodes to an empty list.
     */
    private List<String> imageUrls = new ArrayList<>();

    /**
     * 解码{@link #encode()}的结果。
     *
     * @param data byte[]
     */
    public TextMultiImageMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            content = json.optString("content", null);
            JSONArray urls = json.optJSONArray("imageUrls");
            // A missing or non-array imageUrls leaves the list empty; for example,
            // ["a.png","b.png"] gives two URLs in that order.
            for (int i = 0; urls != null && i < urls.length(); i++) {
                imageUrls.add(urls.getString(i));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getContent() {
        return content;
    }

    public List<String> getImageUrls() {
        // The live list is returned, so changes a caller makes appear in the next encode.
        return imageUrls;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("content", content);
            // imageUrls is always written, as [] when empty, whereas a null content is left out.
            json.put("imageUrls", new JSONArray(imageUrls));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return "TextMultiImageMessage{content=" + content + ", imageUrls=" + imageUrls + "}";
    }
}
