/*
 * A stand-in for Baidu's speech SDK (com.baidu.speech), because no package registry serves it.
 * Only what the app calls: the listener that receives the recognizer's events.
 */
package com.baidu.speech;

public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
