/*
 * Turns three channel flags into booleans: a channel counts as open only when its value is exactly
 * the string "1"; null, "0" or a missing block all read as closed.
 */
package cn.fenvatec.kepu.result;

public class NotificationSettingResult extends YLResult {
    private Data data;

    static class Data {
        private String app;
        private String mobile;
        private String wx;

        private Data() {}
    }

    public boolean isSMSOpen() {
        return data != null && "1".equals(data.mobile);
    }

    public boolean isClientOpen() {
        return data != null && "1".equals(data.app);
    }

    public boolean isWXOpen() {
        return data != null && "1".equals(data.wx);
    }
}
