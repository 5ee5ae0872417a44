package payment;

/**
 * Plain holder of the app's configuration, filled by PMaxiApplication from string resources. Fields are
 * public and the setters do no checks.
 */
public class PaymentInfo {

    public String notifyUrl;

    public String requestUrl;

    public String appId;

    public String extInfo;

    public String productId;

    public String payerId;

    public String tradeName;

    public String reserved;

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPayerId(String payerId) {
        this.payerId = payerId;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }
}
