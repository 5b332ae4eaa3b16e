/*
 * Tags which of the two speech recognition engines a voice result or error came from.
 */
package unnamed;

/**
 * 两个语音识别引擎
 *
 */
public enum VoiceEngine {
    KDXF, BAIDU
}
