/*
 * Carries a single string id in data, returned unchanged by getData.
 */
package cn.fenvatec.kepu.result;

public class ConsultationReceiveResult extends YLResult {
    private String data; //该id是咨询单id

    public String getData() {
        return data;
    }
}
