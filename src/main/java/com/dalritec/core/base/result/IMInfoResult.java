/*
 * API response whose nested data object holds an app key, user id and token, read through getters
 * that return an empty string when data is absent.
 */
package com.dalritec.core.base.result;

/** 接口返回数据 IMInfoResult */
@SuppressWarnings("unused")
public class IMInfoResult extends BaseResult {

    private Data data;

    /**
     * An empty string means data itself was missing; data that is present but lacks a field yields
     * null instead.
     */
    public String getRongAppKey() {
        return data == null ? "" : data.appKey;
    }

    public String getRongUserId() {
        return data == null ? "" : data.userId;
    }

    public String getRongToken() {
        return data == null ? "" : data.token;
    }

    static class Data {
        private String appKey;
        private String userId;
        private String token;

        private Data() {
        }
    }
}
