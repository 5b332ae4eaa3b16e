/*
 * Inflates the answer-commit failure layout as a SimpleToastDialog and returns false from the
 * inherited isAutoDismiss hook; that is all it adds.
 */
package cn.fenvatec.kepu.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fenvatec.kepu.R;

import com.dalritec.core.base.dialog.SimpleToastDialog;

public class WSAnswerCommitFailDialog extends SimpleToastDialog {
    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_answer_commit_fail, container, false);
    }

    @Override
    protected boolean isAutoDismiss() {
        return false;
    }
}
