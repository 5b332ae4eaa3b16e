/*
 * Exposes summary statistics about answers and doctors, all as strings. Each getter returns ""
 * when the data block is absent, so callers must parse any numeric value.
 */
package cn.fenvatec.kepu.result;

public class AnswerSummaryResult extends YLResult {
	private Summary data;

	public String getAnsweringDoctorNum() {
		return data == null ? "" : data.answering_doctor_num;
	}

	public String getAnsweredDoctorNum() {
		return data == null ? "" : data.answered_doctor_num;
	}

	public String getAnswerValidNum() {
		return data == null ? "" : data.answervalid_num;
	}

	public String getAnswerViewSum() {
		return data == null ? "" : data.answer_view_sum;
	}

	public String getCurrentDoctorAnsweredNum() {
		return data == null ? "" : data.current_doctor_answerednum;
	}

	public String getAnswerProfit() {
		return data == null ? "" : data.answer_profit;
	}

	public String getAnswerPassrate() {
		return data == null ? "" : data.answer_passrate;
	}

	public String getAnswerPrice() {
		return data == null ? "" : data.answer_price;
	}

	public String getOverRank() {
		return data == null ? "" : data.over_rank;
	}

	/**
	 * Reads current_doctor_invalid_answerednum, whose name differs from this getter's name.
	 */
	public String getAnswerInvalidCount() {
		return data == null ? "" : data.current_doctor_invalid_answerednum;
	}

	/**
	 * Every value is a String, including counts, profit, pass rate, price and rank, so no number
	 * conversion happens in this class.
	 */
	static class Summary {
		private String answering_doctor_num;
		private String answered_doctor_num;
		private String answervalid_num;
		private String answer_view_sum;
		private String current_doctor_answerednum;
		private String current_doctor_invalid_answerednum;
		private String answer_profit;
		private String answer_passrate;
		private String answer_price;
		private String over_rank;

		private Summary() {}
	}
}
