/*
 * A click handler in UCHomeFragment's MysViewHolder that opens UCAnswerListFragment with the
 * "AnswerMethod" argument set to AnswerMethod.TEXT.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.fenvatec.kepu.usercenter.UCAnswerListFragment;
import cn.fenvatec.kepu.usercenter.UCHomeFragment;

/**
 * Opens the doctor's list of text answers.
 */
public class TextClickListener implements View.OnClickListener {
    final UCHomeFragment.MysViewHolder holder;

    public TextClickListener(UCHomeFragment.MysViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        // VoiceClickListener uses the same key with AnswerMethod.VOICE, so the two listeners
        // differ only in this value.
        args.putSerializable("AnswerMethod", AnswerMethod.TEXT);
        holder.getFragment().startFragment(UCAnswerListFragment.class, args);
    }
}
