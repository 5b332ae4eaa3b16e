/*
 * Reports an application's status and failure reason, which default to 0 and "" when the data
 * block is missing.
 */
package cn.fenvatec.kepu.result;

public class CheckApplyResult extends YLResult {
	private CheckApply data;

	public int getStatus() {
		return data == null ? 0 : data.status;
	}

	public String getFailReason() {
		return data == null ? "" : data.fail_reason;
	}

	public static class CheckApply {
		private int status;
		private String fail_reason;

		public int getStatus() {
			return status;
		}

		public String getFailReason() {
			return fail_reason;
		}
	}
}
