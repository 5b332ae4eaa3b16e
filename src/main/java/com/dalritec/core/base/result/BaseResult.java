/*
 * Base for API response objects, holding a result code, a message and a cache flag. Its success
 * and error checks are defaults for subclasses to override: in this class a result always reports
 * success and never reports error.
 */
package com.dalritec.core.base.result;

/** 接口返回数据基础类 */
@SuppressWarnings("unused")
public abstract class BaseResult {

    /** 是否接口缓存 */
    protected boolean mCache;

    /**
     * 设置是否接口缓存
     *
     * @param cache Boolean
     */
    public void setCache(boolean cache) {
        mCache = cache;
    }

    /**
     * 是否接口缓存数据
     *
     * @return Boolean
     */
    public boolean isCache() {
        return mCache;
    }

    /** 请求结果代码 */
    protected int code;

    /**
     * 获取请求结果代码
     *
     * @return int
     */
    public int getCode() {
        return code;
    }

    /** 请求结果提示 */
    protected String msg;

    /**
     * 获取请求结果提示
     *
     * @return String
     */
    public String getMsg() {
        return msg;
    }

    /**
     * 请求结果是不是标记成功
     *
     * @return Boolean
     */
    public boolean isSuccess() {
        // Always true unless overridden, so a subclass that keeps this default, such as
        // UploadFileResult, passes every isSuccess check.
        return true;
    }

    /**
     * 请求结果是不是标记失败
     *
     * @return Boolean
     */
    public boolean isError() {
        return false;
    }
}
