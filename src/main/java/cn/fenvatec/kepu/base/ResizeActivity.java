/*
 * Subclasses get the base activity's setup first, then have SoftKeyboardResizer attached to them.
 */
package cn.fenvatec.kepu.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalritec.core.base.BaseActivity;

import unnamed.BaseFragmentPresenter;
import unnamed.SoftKeyboardResizer;

public class ResizeActivity extends BaseActivity<BaseFragmentPresenter> {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the base class has finished its own setup before the
        // resizer attaches.
        SoftKeyboardResizer.attach(this);
    }
}
