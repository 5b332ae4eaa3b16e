/*
 * Holds a share response: the outer getters read the nested Share and return "" when no data
 * arrived, while link, title and description are reached only through getShare().
 */
package cn.fenvatec.kepu.result;

import android.text.TextUtils;

public class ShareResult extends YLResult {
	/**
	 * Null when the response had no data; getShare() hands that null straight to callers, unlike
	 * the other getters here.
	 */
	private Share data;

	public Share getShare() {
		return data;
	}

	public String getDoctorId() {
		return data == null ? "" : data.getDoctorId();
	}

	public String getName() {
		return data == null ? "" : data.getName();
	}

	public String getHeadImage() {
		return data == null ? "" : data.getHeadImage();
	}

	public String getRecommend() {
		return data == null ? "" : data.getRecommend();
	}

	public String getRecommendEr() {
		return data == null ? "" : data.getRecommendEr();
	}

	public static class Share {
		private String doctor_id;
		private String name;
		private String head_image;
		private String recommend;
		private String recommend_er;
		private String sharelink;
		private String yjyllink;
		private String title;
		private String desc;

		public String getDoctorId() {
			return doctor_id;
		}

		public String getName() {
			return name;
		}

		public String getHeadImage() {
			return head_image;
		}

		public String getRecommend() {
			return recommend;
		}

		public String getRecommendEr() {
			return recommend_er;
		}

		/**
		 * TextUtils.isEmpty treats null and "" alike, so sharelink "" with yjyllink set returns
		 * yjyllink; if both are empty the result is yjyllink as it stands, possibly null.
		 */
		public String getUrl() {
			return TextUtils.isEmpty(sharelink) ? yjyllink : sharelink;
		}

		public String getTitle() {
			return title;
		}

		public String getDesc() {
			return desc;
		}
	}
}
