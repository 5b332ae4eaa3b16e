/*
 * Receives speech recognition events by name and turns them into state changes on a shared Voice
 * object and calls to its recognizer listener. The name is checked against four event names in
 * turn. "asr.finish" matches two branches, so its text result is delivered before the last-result
 * notice. Shared Voice flags are changed while holding their lock objects.
 */
package unnamed;

import android.text.TextUtils;

import com.baidu.speech.EventListener;
import com.dalritec.core.media.voice.Voice;

/**
 * 百度语音识别监听类
 *
 */
public class BaiduVoiceListener implements EventListener {

    private final Voice voice;

    public BaiduVoiceListener(Voice voice) {
        this.voice = voice;
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        Logger.debug("Voice", "name:" + name + "; params:" + params);
        
        if ("asr.exit".equals(name)) {
            // 百度语音识别结束
            synchronized (voice.mBaiduSync) {
                // Cleared under mBaiduSync so code holding the same lock sees the engine as no
                // longer running.
                voice.mBaiduRunning = false;
            }
        }

        if ("asr.partial".equals(name) || "asr.finish".equals(name)) {
            // 百度语音识别返回识别结果
            VoiceResultParser parser = VoiceResultParser.parse(params);
            String result = parser.getResult();
            // Null or empty recognized text is dropped, so listeners never get a blank result.
            if (!TextUtils.isEmpty(result)) {
                // Both the holder and the object it returns are checked, since either may be null.
                if (voice.mOnVoiceRecognizerListener != null && voice.mOnVoiceRecognizerListener.get() != null) {
                    ((VoiceListener) voice.mOnVoiceRecognizerListener.get()).onVoiceResult(VoiceEngine.BAIDU, result);
                }
            }
        }

        if ("asr.error".equals(name)) {
            // 百度语音识别 出错了
            synchronized (voice.mVoiceWritableSync) {
                // Writing is turned off and queued audio cleared under one lock, so writers using
                // that lock can't add audio between the two steps.
                voice.mVoiceWritable = false;
                voice.mBufferQueue.clear();
            }

            voice.stop(false);

            // The error code passed is 0; the raw params string is passed along as the detail.
            if (voice.mOnVoiceRecognizerListener != null && voice.mOnVoiceRecognizerListener.get() != null) {
                ((VoiceListener) voice.mOnVoiceRecognizerListener.get()).onVoiceError(VoiceEngine.BAIDU, 0, params);
            }
        }

        if ("asr.finish".equals(name)) {
            // 语音事件已经结束，通知监听器
            if (voice.mOnVoiceRecognizerListener != null && voice.mOnVoiceRecognizerListener.get() != null) {
                ((VoiceListener) voice.mOnVoiceRecognizerListener.get()).onVoiceLastResult(VoiceEngine.BAIDU);
            }
        }
    }

}
