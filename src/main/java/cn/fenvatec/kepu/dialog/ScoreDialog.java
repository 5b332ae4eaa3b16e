/*
 * Shows a score image chosen from the "Score" argument, with a close view whose listener gets this
 * dialog.
 */
package cn.fenvatec.kepu.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.fenvatec.kepu.R;

import com.dalritec.core.base.dialog.BaseDialog;

import unnamed.ScoreDismissClick;

public class ScoreDialog extends BaseDialog {
    private int score = 0;

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_score, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDialogStyle(0);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key gives 1; missing arguments leave the field at its initial 0.
            score = arguments.getInt("Score", 1);
        }
        // Image
        ImageView image = view.findViewById(R.id.image);
        if (image != null) {
            // Only 100, 500 and 1000 have their own images; any other value, e.g. 0 or 250, falls
            // through to score_1.
            switch (score) {
                case 100: image.setImageResource(R.drawable.score_100); break;
                case 500: image.setImageResource(R.drawable.score_500); break;
                case 1000: image.setImageResource(R.drawable.score_1000); break;
                case 1:
                default: image.setImageResource(R.drawable.score_1); break;
            }
        }
        // Close
        View close = view.findViewById(R.id.close);
        if (close != null) close.setOnClickListener(new ScoreDismissClick(this));
    }
}
