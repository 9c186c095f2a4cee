/*
 * Maps the paywall layout's 22 tagged views and keeps two variables, the view model and the
 * interaction handler, plus three dirty bits. Each setter marks its bit and requests a rebind.
 * executeBindings snapshots and clears the bits under the lock, then updates only the parts that
 * the set bits cover. On such passes it copies texts and visibility flags from the view model, and
 * the eight click listeners are installed only on passes that include the initial bit. Every click
 * arrives in _internalCallbackOnClick with a numeric source id, and that id picks the handler call
 * and the view-model fields passed to it.
 */
package com.alravik.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binds paywall_view: the plain, premium, register-for-more and registration-required groups,
 * each shown by its view-model flag, with their texts from a PaywallView.ViewModel; clicks go to
 * the InteractionHandler.
 */
public class PaywallViewBindingImpl extends PaywallViewBinding implements com.alravik.android.news.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts and no views found by id, since sViewsWithIds is null; every view is
     * located through its binding tag.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Each callback carries a fixed source id from 1 to 8; that id, not the listener object, tells
     * _internalCallbackOnClick which button was tapped.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;

    /**
     * Starts with every bit set; the constructor's invalidateAll immediately narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;
    public PaywallViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills 22 slots: slot 0 is the root LinearLayout kept in mboundView0, and slots 1 to 21
        // go to the base class fields in order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private PaywallViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields. The casts must match the layout's view types in slot order, or
        // construction fails.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (com.alravik.android.news.features.onboarding.RippleButton) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.Button) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.Button) bindings[20]
            , (android.widget.TextView) bindings[21]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The binding tag of each mapped view is cleared, and setRootTag then records this binding
        // on the root.
        this.mboundView0.setTag(null);
        this.paywall.setTag(null);
        this.paywallBody.setTag(null);
        this.paywallLogo.setTag(null);
        this.paywallPremium.setTag(null);
        this.paywallPremiumBody.setTag(null);
        this.paywallPremiumSignin.setTag(null);
        this.paywallPremiumSubscribe.setTag(null);
        this.paywallPremiumSubtitle.setTag(null);
        this.paywallPremiumTitle.setTag(null);
        this.paywallRegisterBody.setTag(null);
        this.paywallRegisterCreateAccount.setTag(null);
        this.paywallRegisterForMore.setTag(null);
        this.paywallRegisterSignin.setTag(null);
        this.paywallRegisterTitle.setTag(null);
        this.paywallRegistrationRequired.setTag(null);
        this.paywallRegistrationRequiredCreateAccount.setTag(null);
        this.paywallRegistrationRequiredSignin.setTag(null);
        this.paywallRegistrationRequiredTitle.setTag(null);
        this.paywallSignin.setTag(null);
        this.paywallSubscribe.setTag(null);
        this.paywallTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.alravik.android.news.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.alravik.android.news.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.alravik.android.news.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.alravik.android.news.generated.callback.OnClickListener(this, 4);
        mCallback5 = new com.alravik.android.news.generated.callback.OnClickListener(this, 5);
        mCallback6 = new com.alravik.android.news.generated.callback.OnClickListener(this, 6);
        mCallback7 = new com.alravik.android.news.generated.callback.OnClickListener(this, 7);
        mCallback8 = new com.alravik.android.news.generated.callback.OnClickListener(this, 8);
        // Called last, once all eight callbacks exist, so the first pass has listeners to install.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 both triggers the listener block and passes the 0x5 mask of the text and
                // visibility block, since 0x4 & 0x5 = 0x4. The first pass therefore does both.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the handler bit 0x2, until the next
            // pass clears all bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 16 and 8 are the two variables' generated ids; any other id stores nothing and returns
        // false.
        if (16 == variableId) {
            setPaywallViewModel((com.alravik.android.news.features.base.view.PaywallView.ViewModel) variable);
        }
        else if (8 == variableId) {
            setInteractionHandler((com.alravik.android.news.features.base.view.PaywallView.InteractionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPaywallViewModel(@Nullable com.alravik.android.news.features.base.view.PaywallView.ViewModel PaywallViewModel) {
        // Stores the model, marks bit 0x1 so the next pass recomputes texts and visibility, and
        // tells observers of property 16.
        this.mPaywallViewModel = PaywallViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setInteractionHandler(@Nullable com.alravik.android.news.features.base.view.PaywallView.InteractionHandler InteractionHandler) {
        // Bit 0x2 is marked, but no block in executeBindings tests it. Clicks read
        // mInteractionHandler at tap time, so a new handler takes effect without a rebind.
        this.mInteractionHandler = InteractionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are read and cleared in one locked step. A setter that runs during the pass
            // sets fresh bits and requests its own pass, rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.alravik.android.news.features.base.view.PaywallView.ViewModel paywallViewModel = mPaywallViewModel;
        java.lang.CharSequence titlePaywallViewModel = null;
        java.lang.CharSequence bodyPaywallViewModel = null;
        java.lang.CharSequence subscribePaywallViewModel = null;
        java.lang.CharSequence signinPaywallViewModel = null;
        java.lang.CharSequence premiumTitlePaywallViewModel = null;
        java.lang.CharSequence premiumBodyPaywallViewModel = null;
        java.lang.CharSequence premiumSubscribePaywallViewModel = null;
        java.lang.CharSequence premiumSigninPaywallViewModel = null;
        java.lang.CharSequence premiumSubtitlePaywallViewModel = null;
        java.lang.CharSequence registerTitlePaywallViewModel = null;
        java.lang.CharSequence registerBodyPaywallViewModel = null;
        java.lang.CharSequence registerButtonPaywallViewModel = null;
        java.lang.CharSequence registerSigninPaywallViewModel = null;
        java.lang.CharSequence registerRequiredTitlePaywallViewModel = null;
        java.lang.CharSequence registerRequiredSignUpPaywallViewModel = null;
        java.lang.CharSequence registerRequiredSignInPaywallViewModel = null;
        boolean isPremium = false;
        boolean isRegistrationRequired = false;
        boolean registerForMoreVisible = false;
        boolean isSignInPromptVisible = false;
        boolean isSubscribed = false;
        // With every flag at its false default, the result is: plain group and both subscribe
        // buttons VISIBLE; premium, register-for-more and registration-required groups and both
        // sign-in buttons GONE.
        int plainVisibility = 0;
        int premiumVisibility = 0;
        int registerForMoreVisibility = 0;
        int registrationRequiredVisibility = 0;
        int signInVisibility = 0;
        int subscribeVisibility = 0;

        // Mask 0x5 covers the model bit 0x1 and the initial bit 0x4, so a change of handler alone
        // (0x2) skips this block.
        if ((dirtyFlags & 0x5L) != 0) {
                // With a null view model every flag stays false and every text null.
                if (paywallViewModel != null) {
                    // read paywallViewModel.title
                    titlePaywallViewModel = paywallViewModel.title;
                    // read paywallViewModel.body
                    bodyPaywallViewModel = paywallViewModel.body;
                    // read paywallViewModel.subscribe
                    subscribePaywallViewModel = paywallViewModel.subscribe;
                    // read paywallViewModel.signin
                    signinPaywallViewModel = paywallViewModel.signin;
                    // read paywallViewModel.premiumTitle
                    premiumTitlePaywallViewModel = paywallViewModel.premiumTitle;
                    // read paywallViewModel.premiumBody
                    premiumBodyPaywallViewModel = paywallViewModel.premiumBody;
                    // read paywallViewModel.premiumSubscribe
                    premiumSubscribePaywallViewModel = paywallViewModel.premiumSubscribe;
                    // read paywallViewModel.premiumSignin
                    premiumSigninPaywallViewModel = paywallViewModel.premiumSignin;
                    // read paywallViewModel.premiumSubtitle
                    premiumSubtitlePaywallViewModel = paywallViewModel.premiumSubtitle;
                    // read paywallViewModel.registerTitle
                    registerTitlePaywallViewModel = paywallViewModel.registerTitle;
                    // read paywallViewModel.registerBody
                    registerBodyPaywallViewModel = paywallViewModel.registerBody;
                    // read paywallViewModel.registerButton
                    registerButtonPaywallViewModel = paywallViewModel.registerButton;
                    // read paywallViewModel.registerSignin
                    registerSigninPaywallViewModel = paywallViewModel.registerSignin;
                    // read paywallViewModel.registerRequiredTitle
                    registerRequiredTitlePaywallViewModel = paywallViewModel.registerRequiredTitle;
                    // read paywallViewModel.registerRequiredSignUp
                    registerRequiredSignUpPaywallViewModel = paywallViewModel.registerRequiredSignUp;
                    // read paywallViewModel.registerRequiredSignIn
                    registerRequiredSignInPaywallViewModel = paywallViewModel.registerRequiredSignIn;
                    // read paywallViewModel.isPremium
                    isPremium = paywallViewModel.isPremium;
                    // read paywallViewModel.isRegistrationRequired
                    isRegistrationRequired = paywallViewModel.isRegistrationRequired;
                    // read paywallViewModel.registerForMoreVisible
                    registerForMoreVisible = paywallViewModel.registerForMoreVisible;
                    // read paywallViewModel.isSignInPromptVisible
                    isSignInPromptVisible = paywallViewModel.isSignInPromptVisible;
                    // read paywallViewModel.isSubscribed
                    isSubscribed = paywallViewModel.isSubscribed;
                }
            // The plain group is the default: it shows unless the premium or the
            // registration-required group replaces it.
            plainVisibility = ((isPremium || isRegistrationRequired) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // For example, isPremium true with isRegistrationRequired false gives plain GONE,
            // premium VISIBLE and registration-required GONE.
            premiumVisibility = ((isPremium) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            registerForMoreVisibility = ((registerForMoreVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            registrationRequiredVisibility = ((isRegistrationRequired) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            signInVisibility = ((isSignInPromptVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // Inverted: a subscribed user gets GONE for the subscribe buttons, and anyone else
            // gets VISIBLE.
            subscribeVisibility = ((isSubscribed) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        if ((dirtyFlags & 0x5L) != 0) {
            // Uses the same mask as the block above, so views are touched only when their values
            // were just computed.
            this.paywall.setVisibility(plainVisibility);
            this.paywallPremium.setVisibility(premiumVisibility);
            this.paywallRegisterForMore.setVisibility(registerForMoreVisibility);
            this.paywallRegistrationRequired.setVisibility(registrationRequiredVisibility);
            // One sign-in value drives the sign-in buttons of both the plain and the premium
            // group, and one subscribe value drives both subscribe buttons.
            this.paywallSignin.setVisibility(signInVisibility);
            this.paywallPremiumSignin.setVisibility(signInVisibility);
            this.paywallSubscribe.setVisibility(subscribeVisibility);
            this.paywallPremiumSubscribe.setVisibility(subscribeVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.paywallTitle, titlePaywallViewModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.paywallBody, bodyPaywallViewModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.paywallSubscribe, subscribePaywallViewModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.paywallSignin, signinPaywallViewModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.paywallPremiumTitle, premiumTitlePaywallViewModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.paywallPremiumBody, premiumBodyPaywallViewModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.paywallPremiumSubscribe, premiumSubscribePaywallViewModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.paywallPremiumSignin, premiumSigninPaywallViewModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.paywallPremiumSubtitle, premiumSubtitlePaywallViewModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.paywallRegisterTitle, registerTitlePaywallViewModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.paywallRegisterBody, registerBodyPaywallViewModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.paywallRegisterCreateAccount, registerButtonPaywallViewModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.paywallRegisterSignin, registerSigninPaywallViewModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.paywallRegistrationRequiredTitle, registerRequiredTitlePaywallViewModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.paywallRegistrationRequiredCreateAccount, registerRequiredSignUpPaywallViewModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.paywallRegistrationRequiredSignin, registerRequiredSignInPaywallViewModel);
        }
        // Listeners depend on no variable, so only passes started from invalidateAll install them;
        // later model or handler changes leave them in place.
        if ((dirtyFlags & 0x4L) != 0) {

            // These source ids match the switch below: 1 and 2 for the plain group, 3 and 4 for
            // premium, 5 and 6 for register-for-more, 7 and 8 for registration-required.
            this.paywallSubscribe.setOnClickListener(mCallback1);
            this.paywallSignin.setOnClickListener(mCallback2);
            this.paywallPremiumSubscribe.setOnClickListener(mCallback3);
            this.paywallPremiumSignin.setOnClickListener(mCallback4);
            this.paywallRegisterCreateAccount.setOnClickListener(mCallback5);
            this.paywallRegisterSignin.setOnClickListener(mCallback6);
            this.paywallRegistrationRequiredCreateAccount.setOnClickListener(mCallback7);
            this.paywallRegistrationRequiredSignin.setOnClickListener(mCallback8);
        }
    }

    /**
     * Every callback lands here, and sourceId is the number its OnClickListener was built with.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.alravik.android.news.features.base.view.PaywallView.InteractionHandler interactionHandler = mInteractionHandler;
        // Both variables are read once into locals, so a setter running at the same time cannot
        // swap one of them in the middle of a click.
        com.alravik.android.news.features.base.view.PaywallView.ViewModel paywallViewModel = mPaywallViewModel;
        // A tap that arrives before both variables are set is dropped.
        if (interactionHandler == null || paywallViewModel == null) {
            return;
        }
        // Subscribe (1, 3) passes analyticsKey, isPopupNeeded, screenName, roadblockName and
        // entryPoint. Sign-in in the plain and premium groups (2, 4) uses analyticsKey, while ids
        // 5 to 8 use the register analytics keys, and create-account adds the sku. For example, a
        // tap on premium sign-in arrives as 4 and calls onSignInClicked(analyticsKey, screenName).
        // Any other id does nothing.
        switch(sourceId) {
            case 1: {
                interactionHandler.onSubscribeClicked(paywallViewModel.analyticsKey, paywallViewModel.isPopupNeeded, paywallViewModel.screenName, paywallViewModel.roadblockName, paywallViewModel.entryPoint);
                break;
            }
            case 2: {
                interactionHandler.onSignInClicked(paywallViewModel.analyticsKey, paywallViewModel.screenName);
                break;
            }
            case 3: {
                interactionHandler.onSubscribeClicked(paywallViewModel.analyticsKey, paywallViewModel.isPopupNeeded, paywallViewModel.screenName, paywallViewModel.roadblockName, paywallViewModel.entryPoint);
                break;
            }
            case 4: {
                interactionHandler.onSignInClicked(paywallViewModel.analyticsKey, paywallViewModel.screenName);
                break;
            }
            case 5: {
                interactionHandler.onCreateAccountClicked(paywallViewModel.registerCreateAccountAnalyticsKey, paywallViewModel.screenName, paywallViewModel.sku);
                break;
            }
            case 6: {
                interactionHandler.onSignInClicked(paywallViewModel.registerSignInAnalyticsKey, paywallViewModel.screenName);
                break;
            }
            case 7: {
                interactionHandler.onCreateAccountClicked(paywallViewModel.registerCreateAccountAnalyticsKey, paywallViewModel.screenName, paywallViewModel.sku);
                break;
            }
            case 8: {
                interactionHandler.onSignInClicked(paywallViewModel.registerSignInAnalyticsKey, paywallViewModel.screenName);
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): paywallViewModel
        flag 1 (0x2L): interactionHandler
        flag 2 (0x4L): null
    flag mapping end*/
}
