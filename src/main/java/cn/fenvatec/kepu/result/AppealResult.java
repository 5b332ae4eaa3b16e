/*
 * Returns the appeal content, or "" when the data block is missing.
 */
package cn.fenvatec.kepu.result;

public class AppealResult extends YLResult {
	private Appeal data;

	public String getContent() {
		return data == null ? "" : data.content;
	}

	public static class Appeal {
		private String content;

		public String getContent() {
			return content;
		}
	}
}
