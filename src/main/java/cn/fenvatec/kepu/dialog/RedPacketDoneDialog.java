/*
 * Shows a completed red-packet reward. The "RedPacketInfo" parcelable from the arguments fills
 * three lines with the reached answer count, the prize amount and the month, each formatted
 * through its own string resource. The action view's listener can read the info back through the
 * static getter.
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

import unnamed.RedPacketDoneClick;

public class RedPacketDoneDialog extends BaseDialog {
    private RedPacketResult.RedPacketInfo redPacketInfo;

    public static RedPacketResult.RedPacketInfo getRedPacketInfo(RedPacketDoneDialog dialog) {
        return dialog.redPacketInfo;
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_redpacket_done, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDialogStyle(0);
        // Must be read before showRewardDetails runs, since that method depends on it; without
        // arguments it stays null and the texts keep their layout defaults.
        if (getArguments() != null) redPacketInfo = getArguments().getParcelable("RedPacketInfo");
        showRewardDetails();
        View action = view.findViewById(R.id.action);
        if (action != null) action.setOnClickListener(new RedPacketDoneClick(this));
    }

    /**
     * Finds views through getView() rather than the view passed to onViewCreated, and leaves every
     * text unchanged when the info or that view is null.
     */
    private void showRewardDetails() {
        if (redPacketInfo == null) return;
        View rootView = getView();
        if (rootView == null) return;
        TextView countDesc = rootView.findViewById(R.id.count_desc);
        if (countDesc != null) {
            String tt00 = formatResString(R.string.tip_text_8, redPacketInfo.getReachedAnswerNum());
            countDesc.setText(tt00);
        }
        TextView amountDesc = rootView.findViewById(R.id.amount_desc);
        if (amountDesc != null) {
            String tt01 = formatResString(R.string.tip_text_9, redPacketInfo.getPrizeAmount());
            amountDesc.setText(tt01);
        }
        TextView mothDesc = rootView.findViewById(R.id.moth_desc);
        if (mothDesc != null) {
            String tt02 = formatResString(R.string.tip_text_10, redPacketInfo.getMonth());
            mothDesc.setText(tt02);
        }
    }
}
