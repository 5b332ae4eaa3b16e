/*
 * Carries counters for characters, voice, outpatient and total, plus two notice timestamps. Every
 * getter returns 0 when the data block is missing.
 */
package cn.fenvatec.kepu.result;

public class AnswerTipNumsResult extends YLResult {
	private Nums data;

	public int getCharactersNum() {
		return data == null ? 0 : data.charactersNum;
	}

	public int getVoiceNum() {
		return data == null ? 0 : data.voiceNum;
	}

	public int getOutpatientNum() {
		return data == null ? 0 : data.outpatientNum;
	}

	public int getTotalNum() {
		return data == null ? 0 : data.total;
	}

	public long getLastNoticeTime() {
		return data == null ? 0L : data.last_notice;
	}

	/**
	 * Backed by the contribute field, not by a field named after interest.
	 */
	public long getInterestNoticeTime() {
		return data == null ? 0L : data.contribute;
	}

	static class Nums {
		private int charactersNum;
		private int voiceNum;
		private int outpatientNum;
		private int total;
		private long last_notice;
		private long contribute;

		private Nums() {}
	}
}
