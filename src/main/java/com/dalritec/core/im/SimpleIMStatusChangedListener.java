/*
 * A no-op IMStatusChangedListener, so a subclass overrides only the callbacks it needs before
 * registering through IM.addStatusChangedListener.
 */
package com.dalritec.core.im;

/**
 * 空实现的IMStatusChangedListener，子类只覆盖需要的回调。
 */
public class SimpleIMStatusChangedListener implements IMStatusChangedListener {
    @Override
    public void onIMConnecting() {
    }

    @Override
    public void onIMConnected() {
    }

    @Override
    public void onIMDisConnected() {
    }

    @Override
    public void onIMOffline() {
    }

    @Override
    public void onUnReadMessageCountChanged(int count) {
    }
}
