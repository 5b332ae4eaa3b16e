/*
 * Abstract activity that adds nothing to ResizeInputActivity.
 */
package cn.fenvatec.kepu.base;

public abstract class SingleTaskResizeInputActivity extends ResizeInputActivity {
    // Do nothing
}
