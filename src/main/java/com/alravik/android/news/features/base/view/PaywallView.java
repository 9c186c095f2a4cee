/*
 * Displays a subscription paywall card. Its text, visibility flags and padding come from a
 * ViewModel that the nested Mapper builds from remote configuration, string resources and login
 * state. Callers build the model with Mapper.map, hand it over with setData, and route button
 * clicks through an InteractionHandler; until then a blank model and a handler that ignores clicks
 * are bound. The first time the view is measured or scrolled while any part of it is on screen, it
 * logs one impression: it sets the screen name, picks a roadblock event from the model flags and
 * records a promotion impression. The flag cursesIveBeenSpotted is shared by both paths, so one
 * view instance logs the impression only once.
 */
package com.alravik.android.news.features.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alravik.android.configuration.entities.FireflyConfig;
import com.alravik.android.configuration.impl.AtomsExpression;
import com.alravik.android.configuration.impl.AtomsModule;
import com.alravik.android.news.R;
import com.alravik.android.news.databinding.PaywallViewBinding;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.utils.Html;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.utils.MapExtensionsKt;
import com.alravik.android.news.utils.SubscriptionMessagingHelper;
import com.alravik.android.subscriptions.SubscriptionManager;

import java.util.Map;

/**
 * Get click listeners via the interaction handler that can be set using {@link #setInteractionHandler(InteractionHandler)}
 * if you need to customize the handling of the button clicks.
 */
public class PaywallView extends FrameLayout {
    /**
     * Data binding for the inflated layout. The view model and interaction handler live here, and
     * the other methods read the current model back from it rather than keeping their own copy.
     */
    public PaywallViewBinding binding;
    /**
     * Set by whichever of the scroll listener or onMeasure first finds the view visible. Once it
     * is true, neither path logs again for this instance, and setData does not reset it.
     */
    private boolean cursesIveBeenSpotted = false;
    public static final String ANALYTICS_FROM_BLOCKING = "articlesnippet";
    public static final String ANALYTICS_FROM_APPENDED = "freearticlepromocard";
    public static final String ANALYTICS_FROM_SETTINGS = "settings";
    public static final String ANALYTICS_FROM_MENU = "freearticlemenuitem";
    public static final String ANALYTICS_FROM_METER_TOAST = "metertoast";
    public static final String ANALYTICS_FROM_RETARGET_DIALOG = "abandondialog";
    public static final String ANALYTICS_FROM_NAVIGATION = "navigationdrawer";
    public static final String ANALYTICS_FROM_HEAR_STORY = "hearthisstory";
    /**
     * Default analytics keys for the create-account and sign-in links of the registration prompt;
     * ViewModel copies them into its register*AnalyticsKey fields.
     */
    public static final String ANALYTICS_REGISTER_CREATE_ACCOUNT = "createaccountlink|articlesnippet";
    public static final String ANALYTICS_REGISTER_SIGN_IN = "signinlink|articlesnippet";
    /**
     * Campaign query string that ViewModel copies into registerGupQsps by default.
     */
    public static final String GUP_QSPS_REGISTRATION = "utm_campaign=moreArticles&utm_medium=inApp&utm_source=appRoadblock";

    /**
     * Set to true by PaywallViewBlocking on its inner view. The scroll listener logs the metered
     * roadblock event only when this is true.
     */
    public boolean isBlocker;
    /**
     * Scratch rectangle filled by getGlobalVisibleRect. Only the boolean result of that call is
     * used here. It is static, so one instance serves every PaywallView.
     */
    private static final Rect visibleRect = new Rect();
    private static final String[] numbers = new String[10];
    /**
     * Character cap that PaywallViewBlocking applies when it trims the first paragraph shown above
     * the blocker.
     */
    public static final int MAX_HIDDEN_PARAGRAPH_CHAR_LIMIT = 100;

    static {
        numbers[0] = "zero";
        numbers[1] = "one";
        numbers[2] = "two";
        numbers[3] = "three";
        numbers[4] = "four";
        numbers[5] = "five";
        numbers[6] = "six";
        numbers[7] = "seven";
        numbers[8] = "eight";
        numbers[9] = "nine";
    }

    /**
     * Each constructor clears isBlocker and calls init, so the view starts with a blank model
     * whichever constructor the inflater or caller uses.
     */
    public PaywallView(Context context) {
        super(context);
        isBlocker = false;
        init();
    }

    public PaywallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isBlocker = false;
        init();
    }

    public PaywallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isBlocker = false;
        init();
    }

    public PaywallView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        isBlocker = false;
        init();
    }

    /**
     * Inflates and attaches the layout, binds an empty ViewModel and the no-op handler so binding
     * expressions have inputs before setData, and registers the one-shot scroll listener.
     */
    private void init() {
        binding = PaywallViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // Placeholder model whose defaults (all flags false, entryPoint "default") stay in force
        // until setData replaces it.
        PaywallView.ViewModel viewModel = new PaywallView.ViewModel();
        binding.setPaywallViewModel(viewModel);
        binding.setInteractionHandler(noOpInteractionHandler);

        // Full width, height wrapping the content. A parent that adds this view with its own
        // layout params replaces these.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // This observer is used only for registration; when the listener fires, it removes itself
        // through a fresh getViewTreeObserver() call.
        final ViewTreeObserver viewTreeObserver = this.getViewTreeObserver();
        ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @SuppressLint("CheckResult")
            public void onScrollChanged() {
                // getGlobalVisibleRect returns true when some part of the view is visible in its
                // window. The first such scroll logs the impression and unregisters the listener,
                // so later scrolls do no work.
                if(!cursesIveBeenSpotted && PaywallView.this.getGlobalVisibleRect(visibleRect)) {
                    PaywallView.this.getViewTreeObserver().removeOnScrollChangedListener(this);
                    cursesIveBeenSpotted = true;
                    // Example: a premium model yields "subscribelink|premium", any other model
                    // yields "subscribelink"; the key is passed to gaPromotionImpression below.
                    String premiumKey = "subscribelink";
                    if (binding.getPaywallViewModel().isPremium) {
                        premiumKey += "|premium";
                    }
                    // The screen name depends on whether the register-for-more prompt is shown,
                    // and it is also stored in the model's screenName.
                    if (binding.getPaywallViewModel().registerForMoreVisible) {
                        AnalyticsUtility.setScreenName("subscribe_create_prompt");
                        binding.getPaywallViewModel().screenName = "subscribe_create_prompt";
                    } else {
                        AnalyticsUtility.setScreenName("subscribe_prompt");
                        binding.getPaywallViewModel().screenName = "subscribe_prompt";
                    }
                    // The roadblock event is chosen in priority order: premium first, then the
                    // metered entry point (logged only inside a blocker, otherwise nothing is
                    // logged), then inline when registration is not required, else register.
                    // entryPoint is dereferenced here, so it must be non-null when the listener
                    // fires.
                    if (binding.getPaywallViewModel().isPremium) {
                        AnalyticsUtility.gaRoadblockPremium(getContext(), binding.getPaywallViewModel().contentProtectionState);
                    } else if (binding.getPaywallViewModel().entryPoint.equals("articleRoadblockMetered")) {
                        if (isBlocker)
                            AnalyticsUtility.gaRoadblockMetered(getContext(), binding.getPaywallViewModel().contentProtectionState);
                    } else if (!binding.getPaywallViewModel().isRegistrationRequired) {
                        AnalyticsUtility.gaRoadblockInline(getContext(), binding.getPaywallViewModel().contentProtectionState);
                    } else if ((binding.getPaywallViewModel().isRegistrationRequired) || (ApplicationConfiguration.getAppConfig(getContext()).getFireFlyConfig().isRegistrationRequiredEnabled())) {
                        AnalyticsUtility.gaRoadblockRegister(getContext());
                    }
                    // The promotion impression is logged for every visible paywall, whichever
                    // roadblock event fired above, using the model's SKU and analyticsKey.
                    AnalyticsUtility.gaPromotionImpression(getContext(), binding.getPaywallViewModel().sku, premiumKey, binding.getPaywallViewModel().analyticsKey);
                }
            }
        };

        // A dead observer cannot take listeners. In that case no scroll-triggered impression is
        // registered, and only onMeasure can log it.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnScrollChangedListener(scrollChangedListener);
        }

    }

    /**
     * Replaces the bound model. The impression flag is not reset, so a view that has already
     * logged keeps that single impression.
     */
    public void setData(@NonNull PaywallView.ViewModel data) {
        binding.setPaywallViewModel(data);
    }

    /**
     * Mutates the current model in place and sets it again so the login and subscription bindings
     * refresh. Flags that Mapper.map derives from these values, such as isSignInPromptVisible and
     * isRegistrationRequired, are not recomputed.
     */
    public void updateData(boolean isLoggedIn, boolean isSubscribed) {
        PaywallView.ViewModel viewModel = binding.getPaywallViewModel();
        viewModel.isLoggedIn = isLoggedIn;
        viewModel.isSubscribed = isSubscribed;
        binding.setPaywallViewModel(viewModel);
    }

    /**
     * Replaces the no-op handler bound in init.
     */
    public void setInteractionHandler(InteractionHandler handler) {
        binding.setInteractionHandler(handler);
    }

    /**
     * Second trigger for the impression, covering a view that is already visible when it is first
     * measured, with no scroll. It shares the flag with the scroll listener but does not
     * unregister it; the flag alone stops the listener from logging again. Its event order differs
     * from the listener's: premium, then inline, then register, with the blocker metered check
     * last.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(!cursesIveBeenSpotted && getGlobalVisibleRect(visibleRect)) {
            cursesIveBeenSpotted = true;
            String premiumKey = "subscribelink";
            if (binding.getPaywallViewModel().isPremium) {
                premiumKey += "|premium";
            }
            if (binding.getPaywallViewModel().registerForMoreVisible) {
                AnalyticsUtility.setScreenName("subscribe_create_prompt");
                binding.getPaywallViewModel().screenName = "subscribe_create_prompt";
            } else {
                AnalyticsUtility.setScreenName("subscribe_prompt");
                binding.getPaywallViewModel().screenName = "subscribe_prompt";
            }
            if (binding.getPaywallViewModel().isPremium) {
                AnalyticsUtility.gaRoadblockPremium(getContext(),binding.getPaywallViewModel().contentProtectionState);
            } else if (!binding.getPaywallViewModel().isRegistrationRequired) {
                AnalyticsUtility.gaRoadblockInline(getContext(),binding.getPaywallViewModel().contentProtectionState);
            } else if ((binding.getPaywallViewModel().isRegistrationRequired) || (ApplicationConfiguration.getAppConfig(getContext()).getFireFlyConfig().isRegistrationRequiredEnabled())) {
                AnalyticsUtility.gaRoadblockRegister(getContext());
            } else if (isBlocker)
                AnalyticsUtility.gaRoadblockMetered(getContext(),binding.getPaywallViewModel().contentProtectionState);

            AnalyticsUtility.gaPromotionImpression(getContext(), binding.getPaywallViewModel().sku, premiumKey, binding.getPaywallViewModel().analyticsKey);
        }

        // Measurement itself is unchanged; the analytics above run only before delegating.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Every callback has an empty default, so implementers override only the buttons they handle.
     * The context parameters are Strings, not Android Contexts.
     */
    public interface InteractionHandler {
        default void onCreateAccountClicked(String analyticsKey, String context, String sku) { }
        default void onSignInClicked(String analyticsKey, String context) { }

        default void onSubscribeClicked(String sku, boolean isPremium, String analyticsKey, String context, String isRegistered) { }
    }

    /**
     * Adds a close callback that has no default, so every implementer must supply it.
     */
    public interface CloseableInteractionHandler extends InteractionHandler {
        void onCloseClicked(String analyticsKey, String context);

    }

    /**
     * Mutable holder read by the data-binding layout. It carries four text sets: standard,
     * premium*, register* and registerRequired*. Mapper.map fills only the sets that match the
     * case it chooses and leaves the rest null.
     */
    public static class ViewModel {
        public CharSequence title;
        public CharSequence body;
        public CharSequence subscribe;
        public CharSequence signin;

        /**
         * True only when the user is neither logged in nor subscribed.
         */
        public boolean isSignInPromptVisible = false;

        public CharSequence premiumTitle;
        public CharSequence premiumBody;
        public CharSequence premiumSubscribe;
        public CharSequence premiumSignin;
        public CharSequence premiumSubtitle;

        public boolean isPremium = false;
        public boolean isAppended = false;
        /**
         * True when the registration prompt is offered alongside the standard paywall; it also
         * selects the subscribe_create_prompt screen name.
         */
        public boolean registerForMoreVisible = false;

        public boolean isRegistrationRequired = false;

        public CharSequence registerTitle;
        public CharSequence registerBody;
        public CharSequence registerButton;
        public CharSequence registerSignin;

        public CharSequence registerRequiredTitle;
        public CharSequence registerRequiredSignIn;
        public CharSequence registerRequiredSignUp;

        public String registerCreateAccountAnalyticsKey = ANALYTICS_REGISTER_CREATE_ACCOUNT;
        public String registerSignInAnalyticsKey = ANALYTICS_REGISTER_SIGN_IN;
        public String registerGupQsps = GUP_QSPS_REGISTRATION;

        public boolean isLoggedIn = false;
        public boolean isSubscribed = false;

        public String analyticsKey = "";
        public boolean isPopupNeeded = false;
        /**
         * Written by the view when it logs the impression, not by Mapper.
         */
        public String screenName = "";
        /**
         * Mapper sets this to "inline" when no registration meter applies; otherwise it stays
         * empty.
         */
        public String roadblockName = "";
        public String entryPoint = "default";
        /**
         * Default product id for the entry point, looked up by Mapper and reported with the
         * impression.
         */
        public String sku = null;

        public int verticalPadding;
        public int bodyHorizontalPadding;
        public int titleHorizantalPadding;
        public boolean isPaywallEnabled = false;
        /**
         * True only for a paywall that is not appended and has the modal option enabled; it
         * selects the modal vertical padding.
         */
        public boolean isModalPaywall;
        /**
         * Passed through from the Mapper caller; PaywallViewBlocking supplies "metered" or
         * "premium".
         */
        public String contentProtectionState;


        public static class Mapper {

            /**
             * Maps the info from FireflyConfig and other sources, like isLoggedIn et al,
             * into a ViewModel for PaywallView to consume.
             */
            @NonNull public static ViewModel map(FireflyConfig fireFlyConfig, boolean isLoggedIn, String analyticsKey,
                                          boolean isAppended, boolean isPremiumEnabled, boolean isRegistrationRequired,
                                          boolean isInlineFreeMeteredViewStatsEnabled, Context context, String entryPoint, String contentProtectionState) {
                // Shorter form that fixes isSubscribed, withoutReg, isPopupNeeded and isBlocker to
                // false.
                return map(fireFlyConfig, isLoggedIn, false, false, analyticsKey,
                        false, isAppended, false, isPremiumEnabled, isRegistrationRequired, isInlineFreeMeteredViewStatsEnabled, context, entryPoint, contentProtectionState);
            }

            /**
             * Maps the info from FireflyConfig and other sources, like isLoggedIn et al,
             * into a ViewModel for PaywallView to consume.
             *
             * This method exposes some additional inputs, and it is recommended that you use
             * {@link #map(FireflyConfig, boolean, String, boolean, boolean, boolean, boolean, Context, String, String)}
             * unless you know what you are doing.
             */
            @NonNull
            public static ViewModel map(FireflyConfig fireFlyConfig, boolean isLoggedIn, boolean isSubscribed,
                                 boolean withoutReg, String analyticsKey, boolean isPopupNeeded, boolean isAppended, boolean isBlocker,
                                 boolean isPremiumEnabled, boolean isRegistrationRequired,
                                 boolean isInlineFreeMeteredViewStatsEnabled, Context context, String entryPoint, String contentProtectionState) {
                // Branches on three cases in order: premium enabled (with a sub-case for a
                // non-subscriber when withoutReg is set), then registration required, then the
                // standard paywall with an optional registration prompt. Fields shared by every
                // case (analytics key, popup flag, paywall enabled, modal, paddings) are set after
                // the branch.
                ViewModel viewModel = new ViewModel();

                // Modules are looked up by name: "paywall-premium", "paywall-inline", "paywall"
                // and "paywall-registration". Each name a branch reads must be present, because
                // the result of get is dereferenced straight away.
                Map<String, AtomsModule> atomsModules = AtomsConfiguration.INSTANCE.getAtomsConfig(context);

                // Users eligible for retargeting get the "retarget" expressions of each module;
                // everyone else gets "default". The registration module always reads "default".
                String scenario = SubscriptionManager.isEligibleForRetarget(context) ? "retarget" : "default";

                viewModel.isLoggedIn = isLoggedIn;
                viewModel.isSubscribed = isSubscribed;
                viewModel.isSignInPromptVisible = !viewModel.isLoggedIn && !viewModel.isSubscribed;

                // Registration-required applies only to anonymous non-subscribers. Example: the
                // caller passes true but isLoggedIn is true, so the flag ends false and the
                // registration branch below is skipped.
                viewModel.isRegistrationRequired =
                        !isSubscribed &&
                                !isLoggedIn &&
                                isRegistrationRequired;
                viewModel.isAppended = isAppended;
                viewModel.entryPoint = entryPoint;
                viewModel.contentProtectionState = contentProtectionState;
                viewModel.sku = new SubscriptionMessagingHelper(context).getDefaultProductId(entryPoint);


                if (isPremiumEnabled) {
                    // A non-subscriber with withoutReg gets the register-required texts in place
                    // of the premium ones, with isPremium left false.
                    if(!isSubscribed
                            && withoutReg) {
                        viewModel.isPremium = false;
                        viewModel.isRegistrationRequired = true; // use the register required/limited views
                        viewModel.registerForMoreVisible = false; // not zero register for more views remaining
                        String registerRequiredTitle = context.getString(R.string.premiumSubscribedButNotRegisteredTitle);
                        String registerRequiredSignIn = context.getString(R.string.registerRequiredSignUp);
                        String registerRequiredSignUp = context.getString(R.string.registerRequiredSignIn);
                        viewModel.registerRequiredTitle = Html.fromHtml(registerRequiredTitle, 63);
                        viewModel.registerRequiredSignIn = Html.fromHtml(registerRequiredSignIn, 63);
                        viewModel.registerRequiredSignUp = Html.fromHtml(registerRequiredSignUp, 63);
                    } else {
                        AtomsExpression paywallPremiumExpression = MapExtensionsKt.getOrGetDefault(atomsModules.get("paywall-premium").getExpressions(), scenario);
                        String premiumPaywallTextTitle = paywallPremiumExpression.getHeader();
                        String premiumPaywallTextBody = paywallPremiumExpression.getBody();
                        String premiumPaywallTextSubscribe = paywallPremiumExpression.getPositiveButton();
                        String premiumPaywallTextSignIn = paywallPremiumExpression.getSignin();
                        String premiumPaywallTextSubtitle = paywallPremiumExpression.getSubheader();
                        String premiumPaywallTextSwitchAccounts = context.getString(R.string.premiumPaywallTextSwitchAccounts);
                        // Remote premium text is used unless title, body, button and sign-in are
                        // all empty; in that case all five texts, subtitle included, come from
                        // resources. If even one field is non-empty, the remote set is kept, empty
                        // fields included.
                        if(premiumPaywallTextTitle.isEmpty() && premiumPaywallTextBody.isEmpty() && premiumPaywallTextSubscribe.isEmpty()
                                && premiumPaywallTextSignIn.isEmpty()){
                            premiumPaywallTextTitle = context.getString(R.string.premiumPaywallTextTitle);
                            premiumPaywallTextSubtitle = context.getString(R.string.premiumPaywallTextSubtitle);
                            premiumPaywallTextBody  = context.getString(R.string.premiumPaywallTextBody);
                            premiumPaywallTextSubscribe = context.getString(R.string.premiumPaywallTextSubscribe);
                            premiumPaywallTextSignIn = context.getString(R.string.premiumPaywallTextSignIn);
                        }

                        viewModel.isPremium = true;

                        viewModel.premiumSubtitle = Html.fromHtml(premiumPaywallTextSubtitle, 63);
                        // An appended card takes its title from FireflyConfig instead of the atoms
                        // expression.
                        viewModel.premiumTitle = Html.fromHtml(isAppended
                                        ? fireFlyConfig.getPremiumPaywallTextTitleAppended()
                                        : premiumPaywallTextTitle
                                , 63);

                        viewModel.premiumBody = Html.fromHtml(premiumPaywallTextBody, 63);
                        viewModel.premiumSubscribe = Html.fromHtml(premiumPaywallTextSubscribe, 63);
                        // A logged-in user sees the switch-accounts text in place of the sign-in
                        // text.
                        viewModel.premiumSignin = Html.fromHtml(isLoggedIn ? premiumPaywallTextSwitchAccounts : premiumPaywallTextSignIn, 63);
                    }
                } else if (viewModel.isRegistrationRequired) {
                    // Each remote string falls back to its own resource when empty, independently
                    // of the others.
                    String registerRequiredTitle = fireFlyConfig.getRegisterRequiredTitle();
                    String registerRequiredSignIn = fireFlyConfig.getRegisterRequiredSignUp();
                    String registerRequiredSignUp = fireFlyConfig.getRegisterRequiredSignIn();

                    if  (registerRequiredTitle.isEmpty()) {
                        registerRequiredTitle = context.getString(R.string.registerRequiredTitle);
                    }
                    if (registerRequiredSignIn.isEmpty()) {
                        registerRequiredSignIn = context.getString(R.string.registerRequiredSignUp);
                    }
                    if (registerRequiredSignUp.isEmpty()) {
                        registerRequiredSignUp = context.getString(R.string.registerRequiredSignIn);
                    }

                    viewModel.registerRequiredTitle = Html.fromHtml(registerRequiredTitle, 63);
                    viewModel.registerRequiredSignIn = Html.fromHtml(registerRequiredSignIn, 63);
                    viewModel.registerRequiredSignUp = Html.fromHtml(registerRequiredSignUp, 63);
                } else {
                    viewModel.isPremium = false;

                    AtomsModule atomsModuleInline = atomsModules.get("paywall-inline");
                    AtomsModule atomsModulePaywall = atomsModules.get("paywall");

                    AtomsExpression paywallExpression;

                    // Appended cards read the inline module; full paywalls read the paywall
                    // module.
                    if (isAppended)
                        paywallExpression = MapExtensionsKt.getOrGetDefault(atomsModuleInline.getExpressions(), scenario);
                    else
                        paywallExpression = MapExtensionsKt.getOrGetDefault(atomsModulePaywall.getExpressions(), scenario);

                    String title = paywallExpression.getHeader();
                    String body = paywallExpression.getBody();
                    String subscribe = paywallExpression.getPositiveButton();
                    String signin = paywallExpression.getSignin();

                    viewModel.title = Html.fromHtml(title, 63);
                    viewModel.body = Html.fromHtml(body, 63);
                    viewModel.subscribe = Html.fromHtml(subscribe, 63);
                    viewModel.signin = Html.fromHtml(signin, 63);

                    int inlineMaxViews = fireFlyConfig.getRegistrationMeteredContentViewCount();
                    // The registration prompt is built only when the configured registration view
                    // count is above zero and the stats flag is off; otherwise the card is marked
                    // as the inline roadblock. registerForMoreVisible then follows
                    // isSignInPromptVisible, so it is false for logged-in or subscribed users.
                    if (inlineMaxViews > 0 && !isInlineFreeMeteredViewStatsEnabled) {
                        viewModel.registerForMoreVisible = viewModel.isSignInPromptVisible;

                        AtomsExpression atomsExpression = MapExtensionsKt.getOrGetDefault(atomsModules.get("paywall-registration").getExpressions(), "default");
                        String paywallRegistrationHeader = atomsExpression.getHeader();
                        String paywallRegistrationBody = atomsExpression.getBody();
                        String paywallRegistrationPositiveButton = atomsExpression.getPositiveButton();
                        String paywallRegistrationSignButton = atomsExpression.getSignin();

                        int meteredContentViewCountWithReg = PreferencesManager.getMaxMeteredContentViews(context, isLoggedIn);
                        // Example: an inlineMaxViews of 3 and 5 stored metered views give a header
                        // formatted with 3 and "articles" and a body with 8 and "articles". With
                        // an inlineMaxViews of 1, both use "article", whatever the total.
                        int inlineTotal = meteredContentViewCountWithReg + inlineMaxViews;

                        if(paywallRegistrationHeader.isEmpty()){
                            paywallRegistrationHeader = String.format(context.getString(R.string.registerPaywallTextTitle),
                                    inlineMaxViews, inlineMaxViews > 1? "articles" : "article");
                        }
                        if(paywallRegistrationBody.isEmpty()){
                            paywallRegistrationBody = String.format(context.getString(R.string.registerPaywallTextBody),
                                    inlineTotal, inlineMaxViews > 1? "articles" : "article");
                        }
                        if(paywallRegistrationPositiveButton.isEmpty()){
                            paywallRegistrationPositiveButton = context.getString(R.string.registerPaywallTextAction);
                        }
                        if(paywallRegistrationSignButton.isEmpty()){
                            paywallRegistrationSignButton = context.getString(R.string.registerPaywallTextSignIn);
                        }

                        viewModel.registerTitle = Html.fromHtml(paywallRegistrationHeader, 63);
                        viewModel.registerBody = Html.fromHtml(paywallRegistrationBody, 63);
                        viewModel.registerButton = Html.fromHtml(paywallRegistrationPositiveButton, 63);
                        viewModel.registerSignin = Html.fromHtml(paywallRegistrationSignButton, 63);
                    }else{
                        viewModel.roadblockName = "inline";
                    }

                    // The sign-in label falls back to the resource when the rendered text is null
                    // or only whitespace; no other field in this branch has such a fallback.
                    if(viewModel.signin == null || viewModel.signin.toString().trim().isEmpty()){
                        viewModel.signin = context.getString(R.string.registerPaywallTextSignIn);
                    }
                }
                viewModel.analyticsKey = analyticsKey;
                viewModel.isPopupNeeded = isPopupNeeded;
                // Example: a user who is logged in and subscribed gets false, even with Firefly on
                // and a paywall type set. Firefly disabled or type NONE also gives false.
                viewModel.isPaywallEnabled = !fireFlyConfig.isFireflyDisabled() && fireFlyConfig.getPaywallType() != FireflyConfig.PayWallType.NONE
                        && !(isLoggedIn && isSubscribed);
                viewModel.isModalPaywall = (!isAppended)? fireFlyConfig.isPremiumPaywallBlockerModalEnabled(): false;

                Resources resources = context.getResources();
                // Modal premium uses paywall_modal_padding_v, modal non-premium uses
                // paywall_modal_combined_padding_v, and non-modal uses paywall_padding_v.
                // getDimension returns pixels as a float, and the cast drops the fraction.
                if (viewModel.isModalPaywall) {
                    if (viewModel.isPremium) {
                        viewModel.verticalPadding = (int) resources.getDimension(R.dimen.paywall_modal_padding_v);
                    } else {
                        viewModel.verticalPadding = (int) resources.getDimension(R.dimen.paywall_modal_combined_padding_v);
                    }
                } else {
                    viewModel.verticalPadding = (int) resources.getDimension(R.dimen.paywall_padding_v);
                }
                viewModel.titleHorizantalPadding = (int) resources.getDimension(R.dimen.paywall_title_padding_h);
                viewModel.bodyHorizontalPadding = (int) resources.getDimension(R.dimen.paywall_body_padding_h);

                return viewModel;
            }

        }
    }

    /**
     * Handler whose methods all keep their empty defaults. init binds it so that clicks before
     * setInteractionHandler do nothing.
     */
    private static final InteractionHandler noOpInteractionHandler = new InteractionHandler() {};
}
