/*
 * Turns messages from the page into JsBridgeMessage objects and hands them to the BridgeHandler.
 * onJsMessage is the entry exposed to JavaScript and carries no reply callback;
 * onJsMessageWithCallback parses the JSON and attaches the callback it is given. Nothing is sent
 * back to the page from this class.
 */
package com.dalritec.core.bridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BridgeHandler;
import unnamed.JsBridgeListener;
import unnamed.JsBridgeMessage;
import unnamed.JsCallback;

/**
 * The page's bridge. A message is JSON {"handlerName": name, "payload": data}; it reaches the page
 * either as the JavaScript interface method onJsMessage or, with the prompt bridge, through
 * DelegatingWebChromeClient. Messages are handled on the handler's looper.
 */
public class BasicBridge implements JsBridgeListener {
    private final BridgeHandler handler;

    /**
     * @param promptBridge whether messages come through the prompt instead of the JavaScript
     *                     interface; both are handled alike here
     */
    public BasicBridge(BridgeHandler handler, boolean promptBridge) {
        this.handler = handler;
    }

    @JavascriptInterface
    @Override
    public void onJsMessage(String message) {
        // With no callback, the dispatched message has a null responseCallback.
        onJsMessageWithCallback(message, null);
    }

    @Override
    public void onJsMessageWithCallback(String message, JsCallback callback) {
        JsBridgeMessage bridgeMessage = new JsBridgeMessage();
        try {
            // Text that is not a JSON object is dropped without dispatching and without calling
            // the callback.
            JSONObject json = new JSONObject(message);
            // An absent handlerName becomes an empty string, not null.
            bridgeMessage.handlerName = json.optString("handlerName");
            // A payload of any JSON type becomes its string form; for example, {"a":1} stays that
            // text and a JSON null becomes "null". A missing key gives null.
            bridgeMessage.payload = json.has("payload") ? String.valueOf(json.get("payload")) : null;
        } catch (JSONException e) {
            return;
        }
        bridgeMessage.responseCallback = callback;
        handler.dispatch(bridgeMessage);
    }

    /**
     * The page is only listened to; nothing is sent to it, so the view is not kept.
     */
    @Override
    public void onWebViewAttached(WebView view) {
    }
}
