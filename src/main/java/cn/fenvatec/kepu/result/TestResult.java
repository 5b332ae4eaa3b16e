/*
 * Response whose only added value is a public version string, read directly.
 */
package cn.fenvatec.kepu.result;

public class TestResult extends YLResult {
    public String version;
}
