/*
 * Upload response whose only value is the file URL; getFileUrl returns an empty string unless
 * isSuccess holds and data is present.
 */
package com.dalritec.core.base.result;

/** 接口返回数据 UploadFileResult */
@SuppressWarnings("unused")
public class UploadFileResult extends BaseResult {

    private Data data;

    public String getFileUrl() {
        if (isSuccess() && data != null) {
            return data.file_url;
        }
        return "";
    }

    class Data {
        private String file_url;
    }
}
