/*
 * Wraps credential parameters returned by the server. Each outer getter returns an empty string
 * when the data block is absent; otherwise it returns the nested field, which may itself be null.
 */
package cn.fenvatec.kepu.result;

public class AliBOSParamsResult extends YLResult {
	private AliBOSParams data;
	
	public String getAccessKeyId() {
		return data == null ? "" : data.AccessKeyId;
	}

	public String getAccessKeySecret() {
		return data == null ? "" : data.AccessKeySecret;
	}

	public String getSecurityToken() {
		return data == null ? "" : data.SecurityToken;
	}

	public String getExpiration() {
		return data == null ? "" : data.Expiration;
	}

	/**
	 * The outer getters read these private fields directly, which Java allows inside the enclosing
	 * class.
	 */
	public static class AliBOSParams {
		private String AccessKeyId;
		private String AccessKeySecret;
		private String SecurityToken;
		private String Expiration;

		public String getAccessKeyId() {
			return AccessKeyId;
		}

		public String getAccessKeySecret() {
			return AccessKeySecret;
		}

		public String getSecurityToken() {
			return SecurityToken;
		}

		public String getExpiration() {
			return Expiration;
		}
	}
}
