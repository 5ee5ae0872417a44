/*
 * Receives a login outcome: success data, cancellation, or a failure message.
 */
package app.social;

public interface LoginCallback {

    void onSuccess(String data);

    void onCancel();

    void onFailure(String message);

}
