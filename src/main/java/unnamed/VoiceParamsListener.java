/*
 * A Voice.OnSetVoiceParamsListener that adds two entries to the map it is given: "sample" from
 * AudioRecorderManager.SAMPLE_RATE and "app" from the application's package name.
 */
package unnamed;

import cn.fenvatec.kepu.YLApplication;

import com.dalritec.core.media.voice.Voice;

import java.util.Map;

/**
 * The app's recognition parameters: the recorder's sample rate and the app's package.
 */
public class VoiceParamsListener implements Voice.OnSetVoiceParamsListener {
    final YLApplication application;

    public VoiceParamsListener(YLApplication application) {
        this.application = application;
    }

    @Override
    public void onSetVoiceParams(VoiceEngine engine, Map<String, Object> params) {
        // A put replaces any value already under these keys; the engine argument is ignored, so
        // every engine gets the same two values.
        params.put("sample", AudioRecorderManager.SAMPLE_RATE);
        params.put("app", application.getPackageName());
    }
}
