/*
 * Adds nothing to ResizeActivity, so it keeps the same resizer attachment in onCreate.
 */
package cn.fenvatec.kepu.base;

public class ResizeInputActivity extends ResizeActivity {
}
