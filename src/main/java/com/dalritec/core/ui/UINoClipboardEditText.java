/*
 * Blocks copy, cut, paste and text selection in an edit field. Each constructor calls
 * disableClipboard, which turns off long-click and selectable text. It also installs
 * SelectionActionModeCallback for the selection action mode and, on Android M and above, for the
 * insertion action mode. The overrides below absorb context-menu commands and long clicks.
 */
package com.dalritec.core.ui;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import unnamed.SelectionActionModeCallback;

/**
 * 不带剪贴板的 EditText
 */
public class UINoClipboardEditText extends AppCompatEditText {

    public UINoClipboardEditText(Context context) {
        super(context);
        disableClipboard();
    }

    public UINoClipboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableClipboard();
    }

    public UINoClipboardEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disableClipboard();
    }

    private void disableClipboard() {
        setLongClickable(false);
        setTextIsSelectable(false);
        setCustomSelectionActionModeCallback(new SelectionActionModeCallback(this));
        // The insertion action mode setter exists only from API 23 (M), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) setCustomInsertionActionModeCallback(new SelectionActionModeCallback(this));
    }

    /**
     * Returning true for every id reports each menu command as handled, so cut, copy, paste and
     * select-all never reach the base class.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        // Do nothing.
        return true;
    }

    @Override
    public boolean performLongClick() {
        // Reporting every long click as consumed keeps the base class from starting a selection or
        // showing its menu.
        return true;
    }

    @Override
    public boolean performLongClick(float x, float y) {
        return true;
    }
}
