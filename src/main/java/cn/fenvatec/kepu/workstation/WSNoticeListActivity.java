package cn.fenvatec.kepu.workstation;

import cn.fenvatec.kepu.base.SingleTaskActivity;

/**
 * 全部通知
 */
public final class WSNoticeListActivity extends SingleTaskActivity {
}
