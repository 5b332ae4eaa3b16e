/*
 * Holds banners and splits them by location: 1 goes to the center list, 2 goes to the bottom list,
 * and any other value appears only in getBanners. It also converts itself to and from JSON with
 * Gson.
 */
package cn.fenvatec.kepu.result;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.BannerItem;

public class BannerResult extends YLResult {
	private List<Banner> data;

	public List<Banner> getBanners() {
		return data;
	}

	/**
	 * Always returns a new list, which is empty when data is null or has no matching banners.
	 */
	public List<Banner> getCenterBanners() {
		List<Banner> banners = new ArrayList<>();
		if (data != null && data.size() > 0) {
			for (Banner banner : data) {
				if (banner.location == 1) {
					banners.add(banner);
				}
			}
		}
		return banners;
	}

	public List<Banner> getBottomBanners() {
		List<Banner> banners = new ArrayList<>();
		if (data != null && data.size() > 0) {
			for (Banner banner : data) {
				if (banner.location == 2) {
					banners.add(banner);
				}
			}
		}
		return banners;
	}

	public static class Banner implements BannerItem {
		private String id;
		private int type;
		private String title;
		private String img;
		private String url;

		private int scope;
		private int location;

		@Override
		public String getId() {
			return id;
		}

		@Override
		public String getTitle() {
			return title;
		}

		@Override
		public String getImageUrl() {
			return checkUrl(img);
		}

		@Override
		public String getTargetUrl() {
			return checkUrl(url);
		}

		private String checkUrl(String url) {
			if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
				return String.format(Locale.CHINESE, "https://%s", url);
			}
			return url;
		}
	}

	/**
	 * Returns null when Gson rejects the JSON as malformed.
	 */
	public static BannerResult jsonTo(String json) {
		BannerResult result;

		try {
			result = new Gson().fromJson(json, BannerResult.class);
		} catch (JsonSyntaxException e) {
			result = null;
		}

		return result;
	}

	/**
	 * Serializes this whole result, inherited fields included; a JsonSyntaxException yields "".
	 */
	public String getJSonString() {
		String jSonStr;
		try {
			jSonStr = new Gson().toJson(this);
		} catch (JsonSyntaxException e) {
			jSonStr = "";
		}
		return jSonStr;
	}
}
