/*
 * Describes paywall behaviour: which kind of paywall applies; meter start, cadence, stickiness and
 * dismiss timer; modal, toast and alert texts; registration limits; subscription and support
 * details; and feature switches. PayWallType turns a configured string into one of four kinds. The
 * rest are plain getters grouped by the feature they serve.
 */
package com.alravik.android.configuration.entities;

import java.io.Serializable;
import java.util.Map;

public interface FireflyConfig extends Serializable {
    public enum PayWallType {
        FRONT,
        ASSET,
        METER,
        NONE;

        /**
         * Matches asset, front and meter ignoring case, so "Meter" gives METER; any other string,
         * such as "metered", falls through to NONE, and a null argument throws
         * NullPointerException.
         */
        public static PayWallType fromString(String paywallType) {
            PayWallType result = NONE;
            if (paywallType.equalsIgnoreCase("asset")) {
                result = ASSET;
            } else if (paywallType.equalsIgnoreCase("front")) {
                result = FRONT;
            } else if (paywallType.equalsIgnoreCase("meter")) {
                result = METER;
            }
            return result;
        }
    }

    PayWallType getPaywallType();

    boolean isFrontToastEnabled();

    boolean isModalEnabled();

    String getToastAction();

    int getSessionsUntilModal();

    int getPaywallMeterStart();
    int getPaywallMeterCadence();
    String getPaywallMeterToastRegister();

    boolean getPaywallMeterSticky();
    int getPaywallMeterDismissTimer();

    String getPaywallMeterModalTitle();
    String getPaywallMeterModalDescription();
    String getPaywallMeterModalPositiveBtn();
    String getPaywallMeterModalNegativeBtn();

    boolean getAssetPaywallMeterEnabled();
    boolean getCustomTabsEnabled();

    String getSubscriptionPrice();

    String getSupportEmail();

    String getSupportPhone();

    String getHostname();

    String getUAID();
    Map<String, String> getFeatureUAID();

    boolean getWinbackPromptsEnabled();
    boolean getWinbackOnHoldPromptEnabled();

    boolean getUseAndroidAppUrls();
    boolean getRegisterUnlimitedNonPremiumContentEnabled();
    int getRegistrationMeteredContentViewCount();

    int getPaywallCharacterCount();
    boolean isRegistrationRequiredEnabled();
    String getRegisterRequiredTitle();

    String getRegisterRequiredSignIn();
    String getRegisterRequiredSignUp();
    boolean isPremiumPaywallEnabled();

    /**
     * Boxed Boolean, unlike the primitive flags around it, so null can come back and must be
     * handled before unboxing.
     */
    Boolean isPremiumPaywallBlockerModalEnabled();

    String getPremiumPaywallTextTitleAppended();

    boolean isFireflyDisabled();

    String getPaywallAlertButtonOk();
    String getPaywallAlertMessage();

    int getNumberOfVisibleParagraphs();

    String getPaywallMeterPenultimateModalRegisterTitle();
    String getPaywallMeterPenultimateModalRegisterSubtitle();
    boolean getPaywallMeterPenultimateModalRegisterEnabled();
    String getPaywallMeterPenultimateModalRegisterSubscribeButtonTitle();
    String getPaywallMeterPenultimateModalRegisterDeclineButtonTitle();

    int getPaywallShowModalAtContentViewsCount();

    boolean getArPaywallEnabled();

    String getReTargetPaywallMeterModalDescription();

    String getReTargetPaywallMeterModalPositiveBtn();
}
