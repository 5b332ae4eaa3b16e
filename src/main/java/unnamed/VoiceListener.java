/*
 * Every callback except onVoiceRetry names its VoiceEngine, so one listener can serve several
 * engines; onVoiceRetry passes only a count.
 */
package unnamed;

/**
 * Speech recognition events from Voice, tagged with the engine that raised them.
 */
public interface VoiceListener {
    void onVoiceRetry(int count);

    void onVoiceStart(VoiceEngine engine);

    void onVoiceResult(VoiceEngine engine, String result);

    void onVoiceError(VoiceEngine engine, int code, String error);

    void onVoiceLastResult(VoiceEngine engine);

    void onVoiceSessionEnd(VoiceEngine engine);
}
