/*
 * Handles the "answer_introduce" bridge event: the JSON type picks voice or text, opens the answer
 * summary screen with that AnswerMethod under the "AnswerMethod" key, then records a tracking
 * event. Each branch navigates before it tracks, with "2100002" for voice and "2100003" for text.
 */
package unnamed;

import android.os.Bundle;

import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.result.YLResult;
import cn.fenvatec.kepu.workstation.WSAnswerSummaryFragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * H5页面，JS调用
 * 处理 "answer_introduce" 事件，数据为 {"type":"voice_introduce"} 或 {"type":"text_introduce"}
 */
public class AnswerIntroduceBridgeHandler implements JsCallback {
    final SimpleWebFragment fragment;

    public AnswerIntroduceBridgeHandler(SimpleWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleBridgeEvent(String event, String jsonData) {
        // Events with any other name fall through untouched.
        if ("answer_introduce".equals(event)) {
            try {
                // Malformed JSON, a null parse result or a type other than the two listed leaves
                // the screen unchanged and tracks nothing.
                YLResult.JSBridgeData data = new Gson().fromJson(jsonData, YLResult.JSBridgeData.class);
                if (data != null) {
                    if ("voice_introduce".equals(data.type)) {
                        Bundle args = new Bundle();
                        args.putSerializable("AnswerMethod", AnswerMethod.VOICE);
                        fragment.startFragment(WSAnswerSummaryFragment.class, args);
                        fragment.trackEvent("2100002");
                    } else if ("text_introduce".equals(data.type)) {
                        Bundle args = new Bundle();
                        args.putSerializable("AnswerMethod", AnswerMethod.TEXT);
                        fragment.startFragment(WSAnswerSummaryFragment.class, args);
                        fragment.trackEvent("2100003");
                    }
                }
            } catch (JsonSyntaxException ignored) {
            }
        }
    }
}
