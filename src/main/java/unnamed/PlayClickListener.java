/*
 * Click handler installed on a SimplePlayerView's play button that passes clicks on to the
 * listener stored in that view.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.base.SimplePlayerView;

/**
 * The play button's click goes to the listener set with setOnPlayClickListener, if any.
 */
public class PlayClickListener implements View.OnClickListener {
    final SimplePlayerView view;

    public PlayClickListener(SimplePlayerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Looked up on each click, so a listener set or cleared later takes effect.
        View.OnClickListener listener = SimplePlayerView.getPlayClickListener(view);
        // With no listener set the click is ignored.
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
