/*
 * Shows a red-packet offer whose label is formatted from the "RedPacketInfo" argument's answer
 * count and prize amount. Close and action views get separate listener classes, and the action's
 * listener can read the info through the static getter.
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

import unnamed.RedPacketNoneDismissClick;
import unnamed.RedPacketNoneLinkClick;

public class RedPacketNoneDialog extends BaseDialog {
    private RedPacketResult.RedPacketInfo redPacketInfo;

    public static RedPacketResult.RedPacketInfo getRedPacketInfo(RedPacketNoneDialog dialog) {
        return dialog.redPacketInfo;
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_redpacket_none, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDialogStyle(0);
        // Read before showRewardLabel runs; without arguments it stays null and the label keeps
        // its layout text.
        if (getArguments() != null) redPacketInfo = getArguments().getParcelable("RedPacketInfo");
        showRewardLabel();
        View close = view.findViewById(R.id.close);
        if (close != null) close.setOnClickListener(new RedPacketNoneDismissClick(this));
        View action = view.findViewById(R.id.action);
        if (action != null) action.setOnClickListener(new RedPacketNoneLinkClick(this));
    }

    private void showRewardLabel() {
        if (redPacketInfo == null) return;
        View rootView = getView();
        if (rootView == null) return;
        TextView label = rootView.findViewById(R.id.label);
        if (label != null) {
            // Both values go into one format string in the order answer count, then prize amount,
            // so tip_text_1's placeholders must follow that order.
            String tt = formatResString(R.string.tip_text_1, redPacketInfo.getAnswerNum(), redPacketInfo.getPrizeAmount());
            label.setText(tt);
        }
    }
}
