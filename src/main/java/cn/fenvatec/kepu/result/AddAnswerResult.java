/*
 * Result for adding an answer that carries only what YLResult holds.
 */
package cn.fenvatec.kepu.result;

public class AddAnswerResult extends YLResult {}
