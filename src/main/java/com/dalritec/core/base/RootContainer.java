/*
 * A FrameLayout subclass with only the context constructor; it adds no behavior of its own.
 */
package com.dalritec.core.base;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The activity's root view: toolbar, content and the no-network mask.
 */
public class RootContainer extends FrameLayout {
    public RootContainer(Context context) {
        super(context);
    }
}
