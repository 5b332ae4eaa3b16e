/*
 * Parses a recognition result JSON string into a parser that holds the first entry of its
 * results_recognition array, read back through getResult.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the best candidate of a recognition result ("results_recognition"); "" when there is none.
 */
public class VoiceResultParser {
    private String result = "";

    public static VoiceResultParser parse(String params) {
        VoiceResultParser parser = new VoiceResultParser();
        try {
            JSONArray results = new JSONObject(params).optJSONArray("results_recognition");
            // For example, {"results_recognition":["a","b"]} gives "a"; a missing key or an empty
            // array leaves "".
            if (results != null && results.length() > 0) {
                parser.result = results.optString(0);
            }
        } catch (JSONException | NullPointerException ignored) {
        }
        return parser;
    }

    public String getResult() {
        return result;
    }
}
