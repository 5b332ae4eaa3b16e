/*
 * Wraps a list of article or video items and a count. getAVList returns null and getAVCount
 * returns 0 when the data block is missing.
 */
package cn.fenvatec.kepu.result;

import java.util.List;

public class ArticleVideoListResult extends YLResult {
	private Data data;

	public List<AV> getAVList() {
		return data == null ? null : data.data;
	}

	/**
	 * count is read from the payload separately from the list, so it need not equal the list's
	 * size.
	 */
	public int getAVCount() {
		return data == null ? 0 : data.count;
	}

	/**
	 * The list sits under a second data key inside the outer data object.
	 */
	static class Data {
		public List<AV> data;
		public int count;

		private Data() {}
	}

	public static class AV {
		private int id;
		private String title;
		private String description;
		private String addtime;
		private String litpic;
		private int playtimes;
		private int view_num;
		private String videotime;
		private String url;

		public int getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getDescription() {
			return description;
		}

		public String getAddtime() {
			return addtime;
		}

		public String getLitpic() {
			return litpic;
		}

		public int getPlaytimes() {
			return playtimes;
		}

		public int getViewNum() {
			return view_num;
		}

		public String getVideotime() {
			return videotime;
		}

		public String getUrl() {
			return url;
		}
	}
}
