/*
 * Reports whether a consultation feature is open, with a target URL and state text; a missing data
 * block reads as closed with empty strings.
 */
package cn.fenvatec.kepu.result;

public class ConsultationAuthResult extends YLResult {
    private Data data;

    static class Data {
        private boolean open;
        private String url;
        private String desc;

        private Data() {}
    }

    public boolean show() {
        return data != null && data.open;
    }

    public String getTargetUrl() {
        return data == null ? "" : data.url;
    }

    public String getStateDesc() {
        return data == null ? "" : data.desc;
    }
}
