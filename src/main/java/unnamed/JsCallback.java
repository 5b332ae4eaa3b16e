/*
 * Receiver for page bridge events, one call per event.
 */
package unnamed;

/**
 * Handles one bridge event from the page: the handler name and its JSON data.
 */
public interface JsCallback {
    void handleBridgeEvent(String event, String jsonData);
}
