/*
 * Mutable holder pairing a payload with a handler name and a reply callback.
 */
package unnamed;

public final class JsBridgeMessage {
    public String payload;
    public String handlerName;
    public JsCallback responseCallback;
}
