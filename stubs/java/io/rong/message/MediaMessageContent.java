// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: content with a media file, kept
// at localPath until it has a URL (mediaUrl).
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MediaMessageContent extends MessageContent {
    private Uri localPath;
    private Uri mediaUrl;
    private String extra;

    /** Reads the fields encode wrote. */
    protected MediaMessageContent(JSONObject json) {
        localPath = json.has("localPath") ? Uri.parse(json.optString("localPath")) : null;
        mediaUrl = json.has("mediaUrl") ? Uri.parse(json.optString("mediaUrl")) : null;
        extra = json.optString("extra", null);
    }

    public Uri getMediaUrl() {
        return mediaUrl;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    protected JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (localPath != null) json.put("localPath", localPath.toString());
            if (mediaUrl != null) json.put("mediaUrl", mediaUrl.toString());
            json.putOpt("extra", extra);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public byte[] encode() {
        return toJson().toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    protected static JSONObject parse(byte[] data) {
        try {
            return new JSONObject(new String(data, java.nio.charset.StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
