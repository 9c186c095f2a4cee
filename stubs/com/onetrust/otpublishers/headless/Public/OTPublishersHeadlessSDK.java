// Stand-in for the OneTrust consent SDK (com.onetrust.cmp:native-sdk, not served by the registry). It
// behaves as the SDK does with no stored choice: every consent status reads -1 (not determined), no
// banner has been shown (-1), and starting fails because the consent data server cannot be reached.
// There is no consent UI: the preference center reports that it was shown and hidden at once.
package com.onetrust.otpublishers.headless.Public;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.onetrust.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason;
import com.onetrust.otpublishers.headless.Public.Response.OTResponse;

import java.util.ArrayList;
import java.util.List;

public class OTPublishersHeadlessSDK {
    /** No consent given or refused. */
    private static final int NOT_DETERMINED = -1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OTEventListener> eventListeners = new ArrayList<>();

    public OTPublishersHeadlessSDK(Context context) {
    }

    public int getConsentStatusForGroupId(String groupId) {
        return NOT_DETERMINED;
    }

    public int getConsentStatusForSDKId(String sdkId) {
        return NOT_DETERMINED;
    }

    public int isBannerShown(Context context) {
        return NOT_DETERMINED;
    }

    public void startSDK(String domainUrl, String domainId, String languageCode, Object sdkParams,
            OTCallback callback) {
        mainHandler.post(() -> callback.onFailure(
                new OTResponse("error", 404, "no consent data server reachable at " + domainUrl)));
    }

    /**
     * Shows nothing here; the SDK's setupUI can show the banner when consent is needed.
     */
    public void setupUI(Activity activity, int uiType) {
    }

    public void showPreferenceCenterUI(Activity activity) {
        mainHandler.post(() -> {
            OTUIDisplayReason reason = new OTUIDisplayReason(1, "shown by the app");
            for (OTEventListener listener : new ArrayList<>(eventListeners)) {
                listener.onShowPreferenceCenter(reason);
                listener.onHidePreferenceCenter();
            }
        });
    }

    public void addEventListener(OTEventListener listener) {
        eventListeners.add(listener);
    }
}
