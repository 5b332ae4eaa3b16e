/*
 * A number picker with a hidden selection divider and black 18dp input text. The constructors call
 * initPicker, which blocks descendant focus and writes the framework's private divider fields by
 * reflection. The addView overrides restyle any EditText child as it is added.
 */
package com.dalritec.core.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

/**
 * 数字选择器
 */
public class UINumberPicker extends NumberPicker {
    public UINumberPicker(Context context) {
        super(context);
        initPicker();
    }

    public UINumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPicker();
    }

    public UINumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPicker();
    }

    /**
     * Blocking descendant focus keeps the inner EditText from taking focus, so values change by
     * scrolling rather than by editing the field.
     */
    private void initPicker() {
        // 去获焦
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // 透明
        setDividerColor(Color.TRANSPARENT);
        // 分割线高度
        setDividerHeight(0);
    }

    @Override
    public void addView(View child) {
        // Each addView overload restyles an EditText child right after it is attached; other
        // children are left unchanged.
        super.addView(child);
        tintEditText(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        tintEditText(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        tintEditText(child);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void tintEditText(View view) {
        if (view instanceof EditText) {
            EditText text = (EditText) view;
            text.setTextColor(Color.BLACK);
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }
    }

    /**
     * 设置分割线颜色
     *
     * @param color 分割线颜色
     */
    private void setDividerColor(int color) {
        // Only fields declared by NumberPicker itself are searched, and the loop stops at the
        // first match. If no field has this name, the divider stays as the framework set it.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // A transparent ColorDrawable replaces the divider drawable, so the divider
                    // draws nothing. Exceptions are only printed, and the picker keeps its default
                    // divider.
                    pf.set(this, new ColorDrawable(color));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * 设置分割线高度
     *
     * @param height 分割线高度
     */
    private void setDividerHeight(int height) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    // The int is boxed to an Integer for the reflective set; a height of 0 leaves
                    // no space for the divider.
                    pf.set(this, height);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
