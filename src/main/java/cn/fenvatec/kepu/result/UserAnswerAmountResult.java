/*
 * Exposes one amount string, giving "" when data is missing but null when data lacks amount.
 */
package cn.fenvatec.kepu.result;

/**
 * {"code":"200","msg":"返回收益","data":{"amount":"総金額（元）"}}
 */
public class UserAnswerAmountResult extends YLResult {
	private Amount data;

	static class Amount {
		private String amount;

		private Amount() {}
	}

	public String getAmount() {
		return data == null ? "" : data.amount;
	}
}
