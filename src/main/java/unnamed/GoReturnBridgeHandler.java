/*
 * Goes back one page in the web fragment when the page sends the "goreturn" bridge event; every
 * other event is ignored.
 */
package unnamed;

import cn.fenvatec.kepu.base.SimpleWebFragment;

/**
 * H5页面，JS调用
 * 处理 "goreturn" 事件，返回上一页面
 */
public class GoReturnBridgeHandler implements JsCallback {
    final SimpleWebFragment fragment;

    public GoReturnBridgeHandler(SimpleWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleBridgeEvent(String event, String jsonData) {
        if ("goreturn".equals(event)) {
            fragment.goBack();
        }
    }
}
