/*
 * Wraps a UserStatusInfo: its getters default to 0, and its JSON text to "{}", when data is
 * absent.
 */
package cn.fenvatec.kepu.result;

import com.google.gson.Gson;

/**
 * 用户状态接口
 */
public class UserStatusResult extends YLResult {
	private UserInfoResult.UserStatusInfo data;

	public String getUserStatusJsonString() {
		if (data != null) {
			Gson gson = new Gson();
			return gson.toJson(data);
		}
		return "{}";
	}

	public int getUserStatus() {
		return data == null ? 0 : data.getUserStatus();
	}

	public int getAuthenStatus() {
		return data == null ? 0 : data.getAuthenStatus();
	}
}
