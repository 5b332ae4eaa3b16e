/*
 * Click listener bound to one ScoreDialog. Each click only dismisses it.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.ScoreDialog;

public class ScoreDismissClick implements View.OnClickListener {
    final ScoreDialog dialog;

    public ScoreDismissClick(ScoreDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
