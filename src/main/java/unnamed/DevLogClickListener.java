/*
 * Opens the log list from the developer tool page by asking the tool fragment to start
 * DevLogListFragment on each click.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.main.DevLogListFragment;
import cn.fenvatec.kepu.main.DevToolFragment;

/**
 * 开发工具页 点击打开日志列表
 */
public class DevLogClickListener implements View.OnClickListener {
    final DevToolFragment fragment;

    public DevLogClickListener(DevToolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startFragment(DevLogListFragment.class);
    }
}
