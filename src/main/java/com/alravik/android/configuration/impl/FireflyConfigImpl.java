/*
 * Holds the paywall, metering, registration-prompt, win-back and support settings read from a JSON
 * configuration by Jackson. Jackson binds each JSON key to the setter named in its @JsonProperty
 * annotation and drops keys with no matching setter. Fields start at the defaults declared below
 * and keep them when a key is absent, so most getters return those values rather than zeros or
 * nulls. Two getters combine their own flag with the paywall mode. transform() is a validation
 * step that rejects the object when hostname or uaid ended up null.
 */
package com.alravik.android.configuration.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.configuration.entities.FireflyConfig;
import com.alravik.android.content.Transformable;
import com.alravik.android.exceptions.InvalidEntityException;

import java.util.Map;

/**
 * ignoreUnknown lets the configuration carry keys this class has no setter for without failing
 * deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FireflyConfigImpl implements FireflyConfig, Transformable {

    private static final long serialVersionUID = -315577051583760872L;

    /**
     * The String fields start as empty strings, but an explicit JSON null still reaches the setter
     * and replaces them with null; transform() checks this case for hostname and uaid only.
     */
    private String hostname = "";
    private String uaid = "";
    private String supportEmail = "";
    private String supportPhone = "";

    /**
     * Starts true, so isFireflyDisabled() reports true unless the JSON explicitly sends
     * fireflyDisabled as false.
     */
    private boolean fireflyDisabled = true;
    /**
     * No initializer, so this is false when the key is absent, unlike the neighbouring flags that
     * default to true.
     */
    private boolean registerUnlimitedNonPremiumContentEnabled;
    private boolean customTabsEnabled = true;
    private boolean useAndroidAppUrls = false;
    private boolean arPaywallEnabled = true;
    /**
     * Also false by default, and even when set to true, isPremiumPaywallBlockerModalEnabled()
     * still returns false while payWallType is NONE.
     */
    private boolean premiumPaywallBlockerModalEnabled;

    /**
     * A primitive with no initializer, so callers see 0 when the JSON omits the key.
     */
    private int registrationMeteredContentViewCount;

    /**
     * Changed only through setPaywallType, which receives the JSON key paywallMode as text; it
     * stays NONE until then, which forces both premium-paywall getters to return false.
     */
    private PayWallType payWallType = PayWallType.NONE;

    /**
     * Left at the largest int value when the key is absent; the getter returns it unchanged, with
     * no clamping.
     */
    private int numberOfVisibleParagraphs = Integer.MAX_VALUE;

    private String paywallAlertMessage = "";
    private String paywallAlertButtonOk = "";

    /**
     * Both meter settings start at 1 rather than 0 and are stored without range checks, so a JSON
     * value of 0 or a negative number reaches callers exactly as sent.
     */
    private int paywallMeterCadence = 1;
    private int paywallMeterStart = 1;

    private boolean assetPaywallMeterEnabled = false;
    /**
     * -1 is what callers receive here, and for paywallCharacterCount and
     * paywallShowModalAtContentViewsCount, when the key is absent; the getters pass the value
     * through untouched.
     */
    private int paywallMeterDismissTimerInSeconds = -1;
    private boolean paywallMeterSticky = false;

    private String subscriptionPrice = "";
    private int paywallCharacterCount = -1;

    private String premiumPaywallTextTitle = "";
    private boolean premiumPaywallEnabled = true;

    /**
     * paywallShowModalAtContentViewsCount and modalEnabled are independent: neither getter
     * consults the other field or payWallType, unlike the two premium-paywall getters.
     */
    private int paywallShowModalAtContentViewsCount = -1;
    private boolean modalEnabled = false;

    private int sessionsUntilModal = 4;

    private String paywallMeterModalTitle = "";
    private String paywallMeterModalDescription = "";
    private String paywallMeterModalPositiveBtn = "";
    private String paywallMeterModalNegativeBtn = "";

    private String reTargetPaywallMeterModalDescription = "";
    private String reTargetPaywallMeterModalPositiveBtn = "";

    /**
     * Starts true and is read back through isRegistrationRequiredEnabled(), whose name differs
     * from the JSON key registerRequiredEnabled that the setter binds.
     */
    private boolean registerRequiredEnabled = true;
    private String registerRequiredTitle = "";
    private String registerRequiredSignIn = "";
    private String registerRequiredSignUp = "";
    private String toastAction = "";
    private String paywallMeterToastRegister = "";

    /**
     * The penultimate-modal flag defaults to false and its four texts default to empty strings;
     * each getter returns its value as stored, with no check that the texts are set when the flag
     * is on.
     */
    private boolean paywallMeterPenultimateModalRegisterEnabled = false;
    private String paywallMeterPenultimateModalRegisterTitle = "";
    private String paywallMeterPenultimateModalRegisterSubtitle = "";
    private String paywallMeterPenultimateModalRegisterSubscribeButtonTitle = "";
    private String paywallMeterPenultimateModalRegisterDeclineButtonTitle = "";
    private boolean winbackPromptsEnabled = true;
    private boolean winbackOnHoldPromptEnabled = true;

    /**
     * The only reference field with no initializer, so getFeatureUAID() returns null when the JSON
     * omits featureUAID; the map passed to the setter is stored and handed back as the same
     * reference.
     */
    private Map<String, String> featureUAID;
    private boolean frontToastEnabled = false;

    @Override
    public String getPaywallMeterModalTitle() {
        return paywallMeterModalTitle;
    }

    @JsonProperty("paywallMeterModalTitle")
    public void setPaywallMeterModalTitle(String paywallMeterModalTitle) {
        this.paywallMeterModalTitle = paywallMeterModalTitle;
    }

    @Override
    public String getPaywallMeterModalDescription() {
        return paywallMeterModalDescription;
    }

    @JsonProperty("paywallMeterModalDescription")
    public void setPaywallMeterModalDescription(String paywallMeterModalDescription) {
        this.paywallMeterModalDescription = paywallMeterModalDescription;
    }

    @Override
    public String getPaywallMeterModalPositiveBtn() {
        return paywallMeterModalPositiveBtn;
    }

    @JsonProperty("paywallMeterModalPositiveBtn")
    public void setPaywallMeterModalPositiveBtn(String paywallMeterModalPositiveBtn) {
        this.paywallMeterModalPositiveBtn = paywallMeterModalPositiveBtn;
    }

    @Override
    public String getPaywallMeterModalNegativeBtn() {
        return paywallMeterModalNegativeBtn;
    }

    @Override
    public int getPaywallShowModalAtContentViewsCount() {
        return paywallShowModalAtContentViewsCount;
    }

    @JsonProperty("paywallShowModalAtContentViewsCount")
    public void setPaywallShowModalAtContentViewsCount(int paywallShowModalAtContentViewsCount) {
        this.paywallShowModalAtContentViewsCount = paywallShowModalAtContentViewsCount;
    }

    @JsonProperty("paywallMeterModalNegativeBtn")
    public void setPaywallMeterModalNegativeBtn(String paywallMeterModalNegativeBtn) {
        this.paywallMeterModalNegativeBtn = paywallMeterModalNegativeBtn;
    }

    @Override
    public String getHostname() {
        return hostname;
    }

    @Override
    public String getUAID() {
        return uaid;
    }

    @JsonProperty("hostname")
    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    @JsonProperty("uaid")
    public void setUAID(String uaid) {
        this.uaid = uaid;
    }

    @Override
    public boolean isFireflyDisabled() {
        return fireflyDisabled;
    }

    @JsonProperty("fireflyDisabled")
    public void setFireflyDisabled(boolean fireflyDisabled) {
        this.fireflyDisabled = fireflyDisabled;
    }

    @Override
    public boolean getRegisterUnlimitedNonPremiumContentEnabled() {
        return registerUnlimitedNonPremiumContentEnabled;
    }

    @JsonProperty("registerUnlimitedNonPremiumContentEnabled")
    public void setRegisterUnlimitedNonPremiumContentEnabled(boolean registerUnlimitedNonPremiumContentEnabled) {
        this.registerUnlimitedNonPremiumContentEnabled = registerUnlimitedNonPremiumContentEnabled;
    }

    @Override
    public boolean getCustomTabsEnabled() {
        return customTabsEnabled;
    }

    @JsonProperty("customTabsEnabled")
    public void setCustomTabsEnabled(boolean customTabsEnabled) {
        this.customTabsEnabled = customTabsEnabled;
    }

    @Override
    public boolean getUseAndroidAppUrls() {
        return useAndroidAppUrls;
    }

    @JsonProperty("useAndroidAppUrls")
    public void setUseAndroidAppUrls(boolean useAndroidAppUrls) {
        this.useAndroidAppUrls = useAndroidAppUrls;
    }

    @Override
    public boolean getArPaywallEnabled() {
        return arPaywallEnabled;
    }

    @JsonProperty("arPaywallEnabled")
    public void setArPaywallEnabled(boolean arPaywallEnabled) {
        this.arPaywallEnabled = arPaywallEnabled;
    }

    /**
     * Binds the JSON key paywallMode rather than a key named after the field; the text goes
     * through PayWallType.fromString, so payWallType holds whatever that conversion returns and is
     * never assigned directly.
     */
    @JsonProperty("paywallMode")
    public void setPaywallType(String paywallMode) {
        payWallType = PayWallType.fromString(paywallMode);
    }

    @JsonProperty("numberOfVisibleParagraphs")
    public void setNumberOfVisibleParagraphs(int numberOfVisibleParagraphs) {
        this.numberOfVisibleParagraphs = numberOfVisibleParagraphs;
    }

    @JsonProperty("paywallAlertMessage")
    public void setPaywallAlertMessage(String paywallAlertMessage) {
        this.paywallAlertMessage = paywallAlertMessage;
    }

    @JsonProperty("paywallAlertButtonOk")
    public void setPaywallAlertButtonOk(String paywallAlertButtonOk) {
        this.paywallAlertButtonOk = paywallAlertButtonOk;
    }

    @JsonProperty("paywallMeterCadence")
    public void setPaywallMeterCadence(int paywallMeterCadence) {
        this.paywallMeterCadence = paywallMeterCadence;
    }

    @JsonProperty("paywallMeterStart")
    public void setPaywallMeterStart(int paywallMeterStart) {
        this.paywallMeterStart = paywallMeterStart;
    }

    /**
     * The method name drops the InSeconds suffix, but the annotation binds the full key
     * paywallMeterDismissTimerInSeconds; the number is stored without conversion.
     */
    @JsonProperty("paywallMeterDismissTimerInSeconds")
    public void setPaywallMeterDismissTimer(int paywallMeterDismissTimerInSeconds) {
        this.paywallMeterDismissTimerInSeconds = paywallMeterDismissTimerInSeconds;
    }

    @JsonProperty("paywallMeterSticky")
    public void setPaywallMeterSticky(boolean paywallMeterSticky) {
        this.paywallMeterSticky = paywallMeterSticky;
    }

    @JsonProperty("assetPaywallMeterEnabled")
    public void setAssetPaywallMeterEnabled(boolean assetPaywallMeterEnabled) {
        this.assetPaywallMeterEnabled = assetPaywallMeterEnabled;
    }

    /**
     * Stored as sent, so a JSON value replaces the -1 default directly, including 0 or other
     * negative numbers.
     */
    @JsonProperty("paywallCharacterCount")
    public void setPaywallCharacterCount(int paywallCharacterCount) {
        this.paywallCharacterCount = paywallCharacterCount;
    }

    @JsonProperty("supportEmail")
    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    @JsonProperty("supportPhone")
    public void setSupportPhone(String supportPhone) {
        this.supportPhone = supportPhone;
    }

    @JsonProperty("subscriptionPrice")
    public void setSubscriptionPrice(String subscriptionPrice) {
        this.subscriptionPrice = subscriptionPrice;
    }

    @Override
    public String getSupportEmail() {
        return this.supportEmail;
    }

    @Override
    public String getSupportPhone() {
        return this.supportPhone;
    }

    @JsonProperty("registrationMeteredContentViewCount")
    public void setRegistrationMeteredContentViewCount(int registrationMeteredContentViewCount) {
        this.registrationMeteredContentViewCount = registrationMeteredContentViewCount;
    }

    @Override
    public int getRegistrationMeteredContentViewCount() {
        return registrationMeteredContentViewCount;
    }

    @Override
    public String getSubscriptionPrice() {
        return subscriptionPrice;
    }

    /**
     * Returns the value bound from the JSON key premiumPaywallTextTitle, unchanged.
     */
    @Override
    public String getPremiumPaywallTextTitleAppended() {
        return premiumPaywallTextTitle;
    }

    /**
     * Returns a boxed Boolean built from a primitive expression, so the result is never null. For
     * example, with the flag set to true and payWallType NONE, the result is false; both must hold
     * for true.
     */
    @Override
    public Boolean isPremiumPaywallBlockerModalEnabled() {
        return premiumPaywallBlockerModalEnabled && (payWallType != PayWallType.NONE);
    }

    /**
     * premiumPaywallEnabled defaults to true, but payWallType defaults to NONE. A configuration
     * that omits paywallMode therefore gets false here unless fromString maps the sent mode to
     * something other than NONE.
     */
    @Override
    public boolean isPremiumPaywallEnabled() {
        return premiumPaywallEnabled && (payWallType != PayWallType.NONE);
    }

    @Override
    public int getPaywallMeterDismissTimer() {
        return paywallMeterDismissTimerInSeconds;
    }

    @Override
    public boolean getPaywallMeterSticky() {
        return paywallMeterSticky;
    }

    @JsonProperty("modalEnabled")
    public void setModalEnabled(boolean modalEnabled) {
        this.modalEnabled = modalEnabled;
    }

    @JsonProperty("premiumPaywallTextTitle")
    public void setPremiumPaywallTextTitle(String premiumPaywallTextTitle) {
        this.premiumPaywallTextTitle = premiumPaywallTextTitle;
    }

    @JsonProperty("premiumPaywallEnabled")
    public void setPremiumPaywallEnabled(boolean premiumPaywallEnabled) {
        this.premiumPaywallEnabled = premiumPaywallEnabled;
    }

    @JsonProperty("premiumPaywallBlockerModalEnabled")
    public void setPremiumPaywallBlockerModalEnabled(boolean premiumPaywallBlockerModalEnabled) {
        this.premiumPaywallBlockerModalEnabled = premiumPaywallBlockerModalEnabled;
    }

    /**
     * The default of 4 applies only when the key is absent; any int, including 0, replaces it.
     */
    @JsonProperty("sessionsUntilModal")
    public void setSessionsUntilModal(int sessionsUntilModal) {
        this.sessionsUntilModal = sessionsUntilModal;
    }

    @Override
    public PayWallType getPaywallType() {
        return payWallType;
    }

    @Override
    public int getNumberOfVisibleParagraphs() {
        return numberOfVisibleParagraphs;
    }

    @Override
    public String getPaywallAlertMessage() {
        return paywallAlertMessage;
    }

    @Override
    public String getPaywallAlertButtonOk() {
        return paywallAlertButtonOk;
    }

    @Override
    public int getPaywallMeterCadence() {
        return paywallMeterCadence;
    }

    @Override
    public int getPaywallMeterStart() {
        return paywallMeterStart;
    }

    @Override
    public boolean getAssetPaywallMeterEnabled() {
        return assetPaywallMeterEnabled;
    }

    @Override
    public int getPaywallCharacterCount() {
        return paywallCharacterCount;
    }

    @Override
    public boolean isModalEnabled() {
        return modalEnabled;
    }

    @Override
    public int getSessionsUntilModal() {
        return sessionsUntilModal;
    }

    /**
     * Validation only, with nothing changed. Since hostname and uaid start as empty strings, they
     * are null only when the JSON sent an explicit null for them; an empty string passes, and no
     * other field is checked.
     */
    @Override
    public void transform() throws InvalidEntityException {
        if ((hostname == null) || (uaid == null)) {
            throw new InvalidEntityException("Missing required GUP elements");
        }
    }

    @Override
    public String getReTargetPaywallMeterModalDescription() {
        return reTargetPaywallMeterModalDescription;
    }

    @JsonProperty("reTargetPaywallMeterModalDescription")
    public void setReTargetPaywallMeterModalDescription(String reTargetPaywallMeterModalDescription) {
        this.reTargetPaywallMeterModalDescription = reTargetPaywallMeterModalDescription;
    }

    @Override
    public String getReTargetPaywallMeterModalPositiveBtn() {
        return reTargetPaywallMeterModalPositiveBtn;
    }

    @JsonProperty("reTargetPaywallMeterModalPositiveBtn")
    public void setReTargetPaywallMeterModalPositiveBtn(String reTargetPaywallMeterModalPositiveBtn) {
        this.reTargetPaywallMeterModalPositiveBtn = reTargetPaywallMeterModalPositiveBtn;
    }

    @Override
    public boolean isRegistrationRequiredEnabled() {
        return registerRequiredEnabled;
    }

    /**
     * Defaults to false, so the front toast stays off unless the JSON sets frontToastEnabled.
     */
    @Override
    public boolean isFrontToastEnabled() {
        return frontToastEnabled;
    }

    @JsonProperty("frontToastEnabled")
    public void setFrontToastEnabled(boolean frontToastEnabled) {
        this.frontToastEnabled = frontToastEnabled;
    }

    @JsonProperty("registerRequiredEnabled")
    public void setRegisterRequiredEnabled(boolean registerRequiredEnabled) {
        this.registerRequiredEnabled = registerRequiredEnabled;
    }

    @Override
    public String getRegisterRequiredTitle() {
        return registerRequiredTitle;
    }

    @JsonProperty("registerRequiredTitle")
    public void setRegisterRequiredTitle(String registerRequiredTitle) {
        this.registerRequiredTitle = registerRequiredTitle;
    }

    @Override
    public String getRegisterRequiredSignIn() {
        return registerRequiredSignIn;
    }

    @JsonProperty("registerRequiredSignIn")
    public void setRegisterRequiredSignIn(String registerRequiredSignIn) {
        this.registerRequiredSignIn = registerRequiredSignIn;
    }

    @Override
    public String getRegisterRequiredSignUp() {
        return registerRequiredSignUp;
    }

    @Override
    public String getToastAction() {
        return toastAction;
    }

    @Override
    public String getPaywallMeterToastRegister() {
        return paywallMeterToastRegister;
    }

    @Override
    public boolean getPaywallMeterPenultimateModalRegisterEnabled() {
        return paywallMeterPenultimateModalRegisterEnabled;
    }

    @Override
    public String getPaywallMeterPenultimateModalRegisterTitle() {
        return paywallMeterPenultimateModalRegisterTitle;
    }

    @Override
    public String getPaywallMeterPenultimateModalRegisterSubtitle() {
        return paywallMeterPenultimateModalRegisterSubtitle;
    }

    @Override
    public String getPaywallMeterPenultimateModalRegisterSubscribeButtonTitle() {
        return paywallMeterPenultimateModalRegisterSubscribeButtonTitle;
    }

    @Override
    public String getPaywallMeterPenultimateModalRegisterDeclineButtonTitle() {
        return paywallMeterPenultimateModalRegisterDeclineButtonTitle;
    }

    @JsonProperty("toastAction")
    public void setToastAction(String toastAction) {
        this.toastAction = toastAction;
    }

    @JsonProperty("paywallMeterToastRegister")
    public void setPaywallMeterToastRegister(String paywallMeterToastRegister) {
        this.paywallMeterToastRegister = paywallMeterToastRegister;
    }

    @JsonProperty("paywallMeterPenultimateModalRegisterEnabled")
    public void setPaywallMeterPenultimateModalRegisterEnabled(boolean paywallMeterPenultimateModalRegisterEnabled) {
        this.paywallMeterPenultimateModalRegisterEnabled = paywallMeterPenultimateModalRegisterEnabled;
    }

    @JsonProperty("paywallMeterPenultimateModalRegisterTitle")
    public void setPaywallMeterPenultimateModalRegisterTitle(String paywallMeterPenultimateModalRegisterTitle) {
        this.paywallMeterPenultimateModalRegisterTitle = paywallMeterPenultimateModalRegisterTitle;
    }

    @JsonProperty("paywallMeterPenultimateModalRegisterSubtitle")
    public void setPaywallMeterPenultimateModalRegisterSubtitle(String paywallMeterPenultimateModalRegisterSubtitle) {
        this.paywallMeterPenultimateModalRegisterSubtitle = paywallMeterPenultimateModalRegisterSubtitle;
    }

    @JsonProperty("paywallMeterPenultimateModalRegisterSubscribeButtonTitle")
    public void setPaywallMeterPenultimateModalRegisterSubscribeButtonTitle(String paywallMeterPenultimateModalRegisterSubscribeButtonTitle) {
        this.paywallMeterPenultimateModalRegisterSubscribeButtonTitle = paywallMeterPenultimateModalRegisterSubscribeButtonTitle;
    }

    @JsonProperty("paywallMeterPenultimateModalRegisterDeclineButtonTitle")
    public void setPaywallMeterPenultimateModalRegisterDeclineButtonTitle(String paywallMeterPenultimateModalRegisterDeclineButtonTitle) {
        this.paywallMeterPenultimateModalRegisterDeclineButtonTitle = paywallMeterPenultimateModalRegisterDeclineButtonTitle;
    }

    @JsonProperty("registerRequiredSignUp")
    public void setRegisterRequiredSignUp(String registerRequiredSignUp) {
        this.registerRequiredSignUp = registerRequiredSignUp;
    }

    @Override
    public Map<String, String> getFeatureUAID() {
        return featureUAID;
    }

    /**
     * Setter for the featureUAID.
     */
    @JsonProperty("featureUAID")
    public void setFeatureUAID(Map<String, String> featureUAID) {
        this.featureUAID = featureUAID;
    }

    /**
     * Both win-back flags default to true and stay on unless the JSON turns them off; neither
     * getter depends on the other flag.
     */
    @Override
    public boolean getWinbackPromptsEnabled() {
        return winbackPromptsEnabled;
    }

    @JsonProperty("winbackPromptsEnabled")
    public void setWinbackPromptsEnabled(boolean winbackPromptsEnabled) {
        this.winbackPromptsEnabled = winbackPromptsEnabled;
    }

    @Override
    public boolean getWinbackOnHoldPromptEnabled() {
        return winbackOnHoldPromptEnabled;
    }

    @JsonProperty("winbackOnHoldPromptEnabled")
    public void setWinbackOnHoldPromptEnabled(boolean winbackOnHoldPromptEnabled) {
        this.winbackOnHoldPromptEnabled = winbackOnHoldPromptEnabled;
    }
}
