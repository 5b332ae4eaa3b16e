/*
 * Subclasses SingleTaskResizeInputActivity without adding or overriding anything.
 */
package cn.fenvatec.kepu.workstation;

import cn.fenvatec.kepu.base.SingleTaskResizeInputActivity;

public class WSQuestionSearchInputActivity extends SingleTaskResizeInputActivity {}
