/*
 * Answers consent questions for ad and tracking code by querying the OneTrust headless SDK, and
 * starts that SDK and opens its preference-center screen. All state is static in the companion
 * object: the status codes, the category and SDK ids, and the isOneTrustEnabled switch that the
 * queries check. authorizationStatus is the main check, and both the US privacy string and the
 * targeting cookie value are built from its answer for DFP_ID. Each call creates a fresh
 * OTPublishersHeadlessSDK from the Context it is given, and init passes the app id to the SDK's
 * startSDK.
 */
package com.alravik.android.ads

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.alravik.android.content.utils.prefs.PreferencesManager
import com.onetrust.otpublishers.headless.Public.OTCallback
import com.onetrust.otpublishers.headless.Public.OTEventListener
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.onetrust.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason
import com.onetrust.otpublishers.headless.Public.Response.OTResponse
import java.util.Locale

class ConsentService {

    /**
     * Status codes that are compared directly with the integers the SDK returns, so a status of
     * NOT_DETERMINED (-1) is neither DENIED nor AUTHORIZED.
     */
    companion object {
        @JvmField var DENIED = 0
        @JvmField var AUTHORIZED = 1
        @JvmField var NOT_DETERMINED = -1

        /**
         * Category ids for authorizationStatusForGroupId; the id strings after them are SDK ids
         * for authorizationStatus.
         */
        var STRICTLY_NECESSARY=  "1"
        var ANALYTICS_TOOLS = "2"
        var FUNCTIONAL_TOOLS = "3"
        @JvmField var ADVERTISING_TOOLS = "4"
        var SOCIAL_MEDIA_TOOLS = "5"
        var FACEBOOK_ID = "5b804337-22c8-46b8-8c83-09dd1adea8b0"
        var DTB_ID = "0dcd9818-8b8e-4fd5-a59a-0a7e3b67b9de"
        var UA_ID = "026a58fb-9184-4676-9b9a-4bd2e8848088"
        @JvmField var KRUX_ID = "3c2a0ee5-4398-4ee4-b7e8-5e76cd2ca5b5"
        var IMA_ID = "7efb664e-93fa-4d5d-8b77-69f549fa3832"
        var COMSCORE_ID = "826f9296-1e5d-4542-89ca-7dddef6d8e45"
        @JvmField var DFP_ID = "e66f38aa-05dc-4c33-89e2-7ece0813ea8a"
        @JvmField var ADJUST_ID = "847343f0-dda7-4a8a-bdf6-971513794432"
        var CRASHLYTICS_ID = "d64bd596-7936-4f6f-9be5-99c2675c9c6b"
        @JvmField var TABOOLA_ID = "c6c93014-3995-4a43-ab6c-ab248d3d92b0"
        var FIREBASE_ID = "c8becf7f-3e0e-42d8-9648-cc66db56682b"
        var OM_ID = "d6c602a5-21bc-4ec8-95f3-6e948c9ed37f"
        var PARSELY_ID = "f6ff286a-91a8-4cc4-885d-b830d41c664b"
        var RECOMMENDATION_AI = "d10c251d-fa44-4162-9c76-af2a56f4b8c6"
        @JvmField var MPARTICLE = "193ae814-e52d-4eec-a7cb-4e66c565c62d"

        /**
         * When false, the status methods below report AUTHORIZED without asking the SDK, unless
         * the user has opted out in preferences.
         */
        @JvmField var isOneTrustEnabled = true

        /**
         * Unlike authorizationStatus, this does not look at the stored opt-out flag, so an
         * opted-out user can still get AUTHORIZED here.
         */
        @JvmStatic
        fun authorizationStatusForGroupId(context: Context, groupId: String): Int {
            if (!isOneTrustEnabled) {
                return AUTHORIZED
            }
            val instance = OTPublishersHeadlessSDK(context)
            return instance.getConsentStatusForGroupId(groupId)
        }

        /**
         * The stored opt-out preference is checked first, so it forces DENIED even when OneTrust
         * is disabled.
         */
        @JvmStatic
        fun authorizationStatus(context: Context, id: String): Int {
            if (PreferencesManager.getIsOneTrustOptedOut(context)) {
                return DENIED;
            }
            if (!isOneTrustEnabled) {
                return AUTHORIZED
            }
            val instance = OTPublishersHeadlessSDK(context)
            return instance.getConsentStatusForSDKId(id)
        }

        @JvmStatic
        fun getPrivacyString(context: Context): String {
            return interactiveAdvertisingBureauUsPrivacyValue(context)
        }

        /**
         * Builds a four-character string: version, notice given, opted out, and a final flag that
         * is always Y. For example, a shown banner and DFP denied give "1YYN"→ no: "1YYY", while
         * no banner and DFP not denied give "1NNY".
         */
        fun interactiveAdvertisingBureauUsPrivacyValue(context: Context): String {
            // With OneTrust off, only the version character is returned.
            if (!isOneTrustEnabled) {
                return "1"
            }
        
            val noticeProvided = noticeProvided(context);
            val optedOut =
                authorizationStatus(context, DFP_ID) == DENIED;
            var privacyString = "1"; // Version goes first.
            privacyString += if (noticeProvided) "Y" else "N";
            privacyString += if (optedOut) "Y" else "N";
            privacyString += "Y";
            return privacyString;
        }

        /**
         * Any result from isBannerShown other than -1 is treated as notice having been given.
         */
        fun noticeProvided(context: Context): Boolean {
            if (!isOneTrustEnabled) {
                return false
            }
        
            val instance = OTPublishersHeadlessSDK(context)
            return instance.isBannerShown(context) != -1;
        
        }
        
        /**
         * Starts the SDK for appId in the device's current language; a failure is only logged, and
         * the query methods keep running either way.
         */
        @JvmStatic
        fun init(context: Context, appId: String) {
            val instance = OTPublishersHeadlessSDK(context)

            instance.startSDK("cdn.cookielaw.org",
                appId,
                Locale.getDefault().language.toString(),
                null,
                object : OTCallback {
                    override fun onSuccess(otSuccessResponse: OTResponse){}
                    override fun onFailure(otErrorResponse: OTResponse) {
                        val responseCode = otErrorResponse.responseCode
                        val errorMessage = otErrorResponse.responseMessage

                        Log.i("ConsentService", otErrorResponse.toString());
                    }

                })
        }

        /**
         * Shows the preference center and closes the host activity once the user leaves it.
         */
        fun showPreferences(activity: AppCompatActivity) {
            val instance = OTPublishersHeadlessSDK(activity)
            instance.setupUI(activity, 1);
            instance.showPreferenceCenterUI(activity);
            // The listener is attached after the screen is opened; the activity finishes on hide,
            // accept all or confirm choices, and every other event is ignored.
            instance.addEventListener(object: OTEventListener() {
                override fun onShowBanner(otUIDisplayReason: OTUIDisplayReason){}
                override fun onHideBanner(){}
                override fun onBannerClickedAcceptAll(){}
                override fun onBannerClickedRejectAll(){}
                override fun onShowPreferenceCenter(otUIDisplayReason: OTUIDisplayReason){}
                override fun onHidePreferenceCenter(){
                    activity.finish();
                }
                override fun onShowVendorList(){}
                override fun allSDKViewsDismissed(s:String){}
                override fun onHideVendorList(){}
                override fun onPreferenceCenterAcceptAll(){activity.finish();}
                override fun onPreferenceCenterConfirmChoices(){activity.finish();}
                override fun onVendorConfirmChoices(){}
                override fun onPreferenceCenterRejectAll(){}
                override fun onVendorListVendorLegitimateInterestChanged(s0: String,i:Int){}
                override fun onVendorListVendorConsentChanged(s0: String,i:Int){}
                override fun onPreferenceCenterPurposeConsentChanged(s0: String,i:Int){}
                override fun onPreferenceCenterPurposeLegitimateInterestChanged(s0: String,i:Int){}
            })
        }

        /**
         * Returns "0" only when DFP consent is DENIED; AUTHORIZED and NOT_DETERMINED both give
         * "1".
         */
        @JvmStatic
        fun getTargetingCookieValue(context: Context): String {
            if (authorizationStatus(context, DFP_ID) == DENIED) {
                return "0";
            }
            return "1";
        }
    }
}
