/*
 * No members here; it relies wholly on what YLResult supplies.
 */
package cn.fenvatec.kepu.result;

public class RecordResult extends YLResult {
}
