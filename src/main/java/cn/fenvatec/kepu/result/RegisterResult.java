/*
 * Holds uid, token and invit_id from registration, with "" or 0 defaults when the data block is
 * missing.
 */
package cn.fenvatec.kepu.result;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class RegisterResult extends YLResult {
    private Register data;

    public static class Register {
        private String uid;
        private String token;
        private int invit_id;

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }

        public int getInvitId() {
            return invit_id;
        }
    }

    public String getUid() {
        return data == null ? "" : data.uid;
    }

    public String getToken() {
        return data == null ? "" : data.token;
    }

    public int getInvitId() {
        return data == null ? 0 : data.invit_id;
    }

    /**
     * Builds a UserAuthInfo by round-tripping the register block through Gson JSON, so only fields
     * whose names UserAuthInfo shares carry over; no block parses "{}", and a JsonSyntaxException
     * returns null.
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
