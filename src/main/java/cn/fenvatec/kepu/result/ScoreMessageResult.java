/*
 * Holds a score and message; show is true for any nonzero score, including negatives, and false
 * when the block is missing.
 */
package cn.fenvatec.kepu.result;

public class ScoreMessageResult extends YLResult {
    private Data data;

    static class Data {
        private int mark;
        private String mes;

        private Data() {}
    }

    public boolean show() {
        return data != null && data.mark != 0;
    }

    public int getScore() {
        return data == null ? 0 : data.mark;
    }

    public String getMessage() {
        return data == null ? "" : data.mes;
    }
}
