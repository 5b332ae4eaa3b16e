/*
 * Maps each toolbar type's ordinal to a case number: HIDE to 1, TOP to 2, FLOAT to 3; any other
 * ordinal stays 0.
 */
package unnamed;

import com.dalritec.core.base.BaseActivity;

public class ToolbarTypeMap {
    // ordinal lookup table for switches over the toolbar type
    public static final int[] $SwitchMap$com$dalritec$core$base$BaseActivity$ToolbarType = new int[BaseActivity.ToolbarType.values().length];

    static {
        // Each entry is wrapped so that a constant missing at run time leaves its slot at 0
        // instead of failing class setup.
        try {
            $SwitchMap$com$dalritec$core$base$BaseActivity$ToolbarType[BaseActivity.ToolbarType.HIDE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dalritec$core$base$BaseActivity$ToolbarType[BaseActivity.ToolbarType.TOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dalritec$core$base$BaseActivity$ToolbarType[BaseActivity.ToolbarType.FLOAT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
