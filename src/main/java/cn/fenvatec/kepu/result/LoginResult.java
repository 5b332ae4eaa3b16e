/*
 * Holds the uid and token returned by login, with "" defaults when data is missing.
 */
package cn.fenvatec.kepu.result;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class LoginResult extends YLResult {
    private Login data;

    public static class Login {
        private String uid;
        private String token;

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }

    }

    public String getUid() {
        return data == null ? "" : data.uid;
    }

    public String getToken() {
        return data == null ? "" : data.token;
    }

    /**
     * Builds a UserAuthInfo by serialising the login block to JSON and parsing it back, so fields
     * sharing names carry over; with no block it parses "{}", and a JsonSyntaxException gives
     * null.
     */
    public UserInfoResult.UserAuthInfo getUserAuthInfo() {
        try {
            Gson gson = new Gson();
            String json = data != null ? gson.toJson(data) : "{}";
            return gson.fromJson(json, UserInfoResult.UserAuthInfo.class);
        } catch (JsonSyntaxException ignored) {
            return null;
        }
    }
}
