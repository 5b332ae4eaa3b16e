/*
 * Opens the share dialog for the "share" bridge event, first parsing the page's JSON into the
 * fragment's share data.
 */
package unnamed;

import cn.fenvatec.kepu.base.SimpleWebFragment;

/**
 * H5页面，JS调用
 * 处理 "share" 事件：解析分享数据，没有分享信息时先获取再弹出分享
 */
public class ShareBridgeHandler implements JsCallback {
    final SimpleWebFragment fragment;

    public ShareBridgeHandler(SimpleWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleBridgeEvent(String event, String jsonData) {
        if ("share".equals(event)) {
            SimpleWebFragment.parseShareJson(fragment, jsonData);
            // If parsing produced no share data, it is fetched and a ShareCompleteTask opens the
            // dialog when run.
            if (SimpleWebFragment.getShare(fragment) == null) {
                SimpleWebFragment.fetchShareDetail(fragment, new ShareCompleteTask(this));
            } else {
                SimpleWebFragment.triggerShareDialog(fragment);
            }
        }
    }
}
