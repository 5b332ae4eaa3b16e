/*
 * Holds the uid and token from a doctor application and can convert them into a UserAuthInfo.
 */
package cn.fenvatec.kepu.result;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class ApplyDoctorResult extends YLResult {
	private ApplyDoctor data;

	public String getUid() {
		return data == null ? "" : data.uid;
	}

	public String getToken() {
		return data == null ? "" : data.token;
	}

	public UserInfoResult.UserAuthInfo getUserAuthInfo() {
		UserInfoResult.UserAuthInfo info;
		try {
			Gson gson = new Gson();
			// Round-trips data through JSON so that same-named fields are copied into
			// UserAuthInfo. With no data it parses "{}" into an object with default values, and it
			// returns null only on a syntax error.
			info = gson.fromJson(data == null ? "{}" : gson.toJson(data), UserInfoResult.UserAuthInfo.class);
		} catch (JsonSyntaxException e) {
			info = null;
		}
		return info;
	}

	public static class ApplyDoctor {
		private String uid;
		private String token;

		public String getUid() {
			return uid;
		}

		public String getToken() {
			return token;
		}
	}
}
