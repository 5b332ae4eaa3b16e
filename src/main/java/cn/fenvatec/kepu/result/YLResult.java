/*
 * Base result deciding success (code 200) and error (codes 400, 401, 402) from BaseResult's code.
 */
package cn.fenvatec.kepu.result;

import com.dalritec.core.base.result.BaseResult;

public abstract class YLResult extends BaseResult {
	public static class JSBridgeData {
		public String type;
	}

	@Override
	public boolean isSuccess() {
		return getCode() == 200;
	}

	/**
	 * Any other code, such as 500, makes both isSuccess() and isError() return false.
	 */
	@Override
	public boolean isError() {
		int code = getCode();
		return isShotOff(code) || isBanned(code) || isReject(code);
	}

	public static boolean isShotOff(int code) {
		return code == 400;
	}

	// 账号被拉黑
	public static boolean isBanned(int code) {
		return code == 401;
	}

	// 用户被反馈
	public static boolean isReject(int code) {
		return code == 402;
	}
}
