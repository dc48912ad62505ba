/*
 * Holds an ad unit id and an optional callback through which subclasses report load, show and
 * status events.
 */
package app.ads;

public class AdBase {
    public interface AdCallback {
        void onLoad(boolean succeed, String failReason);
        void onShow(boolean succeed, String failReason);
        void onStatus(int status);
    }

    protected String adId;
    protected AdCallback callback;

    public AdBase(String adId) {
        this.adId = adId;
    }
}
