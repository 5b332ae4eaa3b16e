/*
 * Checks that UIBackEditText calls its close callback from dispatchKeyEventPreIme exactly once for
 * a back press and never for another key. The counter is a one-element array so the anonymous
 * Runnable can change it.
 */
package com.dalritec.core.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UIBackEditTextTest {

    @Test
    public void theBackKeyRunsTheCloseCallbackOnce() {
        final int[] closed = {0};
        UIBackEditText editText = new UIBackEditText(RuntimeEnvironment.getApplication());
        editText.setCloseCallback(new Runnable() {
            @Override
            public void run() {
                closed[0]++;
            }
        });
        editText.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editText.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        editText.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // Of a back down, a back up and an A up, exactly one event reaches the callback.
        assertEquals(1, closed[0]);
    }
}
