/*
 * Holds one question's id, title and seek count as strings, each getter returning "" when the data
 * block is missing.
 */
package cn.fenvatec.kepu.result;

public class PassQuestionResult extends YLResult {
    private Data data;

    static class Data {
        private String id;
        private String title;
        private String seek_count;

        private Data() {}
    }

    public String getId() {
        return data == null ? "" : data.id;
    }

    public String getTitle() {
        return data == null ? "" : data.title;
    }

    public String getSeekCount() {
        return data == null ? "" : data.seek_count;
    }
}
