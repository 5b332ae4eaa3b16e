/*
 * Contract for a request participant that supplies a request id and receives success, or errors
 * carrying a status and message.
 */
package unnamed;

public interface QuestionerCallback {
    String giveRequestId();
    boolean questionerResponsable();
    boolean responseCallbackable();
    void onQuestionerResponseSuccess();
    void onQuestionerError(int status, String message);
}
