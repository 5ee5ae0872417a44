/*
 * Payment outcomes; RequestPayReq shows loading on onPending and dismisses it otherwise.
 */
package app.social;

public interface PayCallback {

    //支付成功
    void onSuccess();

    void onFailure(String errMsg);

    void onPending();

    void onCancel();

    void onVerify();
}
