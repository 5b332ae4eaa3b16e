/*
 * Implements QuestionerCallback for YLApplication. Requests owned by the application get the fixed
 * id "YLApplication", always accept responses and callbacks, and hand every error status and
 * message to onAppEvent.
 */
package unnamed;

import cn.fenvatec.kepu.YLApplication;

/**
 * The application as the owner of requests made outside any screen: always answered, and the
 * server's session errors go to the application's event handling.
 */
public class StorageHelperProvider implements QuestionerCallback {
    final YLApplication app;

    public StorageHelperProvider(YLApplication app) {
        this.app = app;
    }

    @Override
    public String giveRequestId() {
        return "YLApplication";
    }

    @Override
    public boolean questionerResponsable() {
        return true;
    }

    @Override
    public boolean responseCallbackable() {
        return true;
    }

    @Override
    public void onQuestionerResponseSuccess() {
    }

    @Override
    public void onQuestionerError(int status, String message) {
        // Every status goes on with its message unchanged, without filtering, while success is
        // ignored.
        app.onAppEvent(status, message);
    }
}
