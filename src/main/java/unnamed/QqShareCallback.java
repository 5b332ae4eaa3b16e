/*
 * QQ share outcome handler tied to one web fragment; only onError acts, showing the SDK's message
 * as a toast.
 */
package unnamed;

import com.tencent.tauth.UiError;

import cn.fenvatec.kepu.base.SimpleWebFragment;

/**
 * Shows QQ's error message when a QQ share fails; success and cancel need nothing.
 */
public class QqShareCallback implements QqShareListener {
    final SimpleWebFragment fragment;

    public QqShareCallback(SimpleWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError error) {
        // errorMessage is the UiError text from the QQ SDK, shown unchanged.
        fragment.toast(error.errorMessage);
    }

    @Override
    public void onCancel() {
    }
}
