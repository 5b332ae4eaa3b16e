/*
 * Lets the owner react to the back key while this field has focus, before the input method handles
 * it, by running the callback given to setCloseCallback.
 */
package com.dalritec.core.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * 监听返回键的 EditText: the back key that closes the soft keyboard also runs the close callback.
 */
public class UIBackEditText extends AppCompatEditText {

    private Runnable closeCallback;

    public UIBackEditText(Context context) {
        super(context);
    }

    public UIBackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIBackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCloseCallback(Runnable closeCallback) {
        this.closeCallback = closeCallback;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Acting only on key release runs the callback once per press. The event is still passed
        // on to super, not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && closeCallback != null) {
            closeCallback.run();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
