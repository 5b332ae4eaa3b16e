/*
 * Shows red-packet progress. The "RedPacketInfo" parcelable from the arguments supplies the values
 * of getDiffAnswerNum and getReachedDoctors, each formatted into a string resource. Close and
 * action views get separate listener classes, and the action's listener can read the info through
 * the static getter.
 */
package cn.fenvatec.kepu.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.RedPacketResult;

import com.dalritec.core.base.dialog.BaseDialog;

import unnamed.RedPacketIngDismissClick;
import unnamed.RedPacketIngLinkClick;

public class RedPacketIngDialog extends BaseDialog {
    private RedPacketResult.RedPacketInfo redPacketInfo;

    public static RedPacketResult.RedPacketInfo getRedPacketInfo(RedPacketIngDialog dialog) {
        return dialog.redPacketInfo;
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_redpacket_ing, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDialogStyle(0);
        // Must be read before showRewardProgress, which does nothing while it is null, as it is
        // when there are no arguments.
        if (getArguments() != null) redPacketInfo = getArguments().getParcelable("RedPacketInfo");
        showRewardProgress();
        View close = view.findViewById(R.id.close);
        if (close != null) close.setOnClickListener(new RedPacketIngDismissClick(this));
        View action = view.findViewById(R.id.action);
        if (action != null) action.setOnClickListener(new RedPacketIngLinkClick(this));
    }

    /**
     * Finds views through getView() rather than the view passed to onViewCreated, and changes
     * nothing when the info or that view is null.
     */
    private void showRewardProgress() {
        if (redPacketInfo == null) return;
        View rootView = getView();
        if (rootView == null) return;
        TextView countDesc = rootView.findViewById(R.id.count_desc);
        if (countDesc != null) {
            String tt00 = formatResString(R.string.tip_text_5, redPacketInfo.getDiffAnswerNum());
            countDesc.setText(tt00);
        }
        TextView doctorDesc = rootView.findViewById(R.id.doctor_desc);
        if (doctorDesc != null) {
            String tt01 = formatResString(R.string.tip_text_7, redPacketInfo.getReachedDoctors());
            doctorDesc.setText(tt01);
        }
    }
}
