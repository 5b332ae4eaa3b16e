/*
 * Builds the JSON string that player listeners receive through Listener.onUpdate.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Player updates are JSON strings: "type" (Started, Playing, SeekCompleted, Stoped, Completed,
 * Errored), "data" the URL-encoded link, "position" and "duration" in milliseconds.
 */
public final class AudioPlayback {
    public interface Listener {
        void onUpdate(String path);
    }

    private AudioPlayback() {
    }

    /**
     * A null link is sent as an empty string. URLEncoder turns spaces into '+', so "a b" becomes
     * "a+b". If put fails, the fields set so far are still returned.
     */
    static String event(String type, String link, int position, int duration) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("data", URLEncoder.encode(link == null ? "" : link, "UTF-8"));
            json.put("position", position);
            json.put("duration", duration);
        } catch (JSONException | UnsupportedEncodingException ignored) {
        }
        return json.toString();
    }
}
