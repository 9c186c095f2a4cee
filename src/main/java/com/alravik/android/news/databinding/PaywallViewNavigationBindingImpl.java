/*
 * Binds a paywall navigation layout (a FrameLayout root with a sign-in TextView and a subscribe
 * Button) to a PaywallView.ViewModel, and sends both clicks to a PaywallView.InteractionHandler.
 * Each setter stores its variable, sets a dirty bit and requests a rebind. executeBindings later
 * takes and clears those bits, then pushes only the affected values into the views. Bit 0x1 marks
 * the view model, 0x2 the handler, and 0x4 a full refresh; only 0x4 installs the click listeners.
 * Clicks reach _internalCallbackOnClick with a source id, and it reads the handler and view model
 * as they are at click time.
 */
package com.alravik.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class PaywallViewNavigationBindingImpl extends PaywallViewNavigationBinding implements com.alravik.android.news.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null: this layout includes no other layouts and needs no id-to-slot table
     * for its three views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Both listeners are created once in the constructor. mCallback5 carries source id 2 (sign-in)
     * and mCallback4 carries source id 1 (subscribe); each calls back into
     * _internalCallbackOnClick on this object.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    /**
     * Starts with every bit set, and the constructor's invalidateAll replaces that with 0x4. Every
     * read and write of this field happens under synchronized(this).
     */
    private long mDirtyFlags = -1L;
    public PaywallViewNavigationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Spreads the root's views into a three-slot array, where slot 0 is the FrameLayout root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PaywallViewNavigationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[1]
            );
        // Clears the tags of the three bound views once they are mapped, and setRootTag links the
        // root back to this binding.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.paywallSignin.setTag(null);
        this.paywallSubscribe.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.alravik.android.news.generated.callback.OnClickListener(this, 2);
        mCallback4 = new com.alravik.android.news.generated.callback.OnClickListener(this, 1);
        // Queues the first pass with only bit 0x4. The initial executeBindings therefore installs
        // the listeners and applies default visibility even before any view model is set.
        invalidateAll();
    }

    /**
     * Assigns instead of ORing, so bits set earlier are replaced by 0x4. That bit alone still
     * enters both update blocks in executeBindings, because 0x4 & 0x5 is nonzero.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Returns true from construction until the first executeBindings, and again after any setter
     * until the next pass clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends variable id 16 to the view model setter and id 8 to the handler setter. Any other id
     * leaves state untouched and returns false, and a value of the wrong type fails its cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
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
        this.mPaywallViewModel = PaywallViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers with id 16, the same id that setVariable uses for this variable.
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    /**
     * Sets bit 0x2, but executeBindings tests only 0x5 and 0x4, so a new handler triggers no view
     * update. It still takes effect because clicks read mInteractionHandler when they happen.
     */
    @Override
    public void setInteractionHandler(@Nullable com.alravik.android.news.features.base.view.PaywallView.InteractionHandler InteractionHandler) {
        this.mInteractionHandler = InteractionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * The local field count is 0, so no observable fields are watched and this returns false for
     * every change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A setter that runs during this pass then
        // marks bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.alravik.android.news.features.base.view.PaywallView.ViewModel paywallViewModel = mPaywallViewModel;
        boolean isPaywallEnabled = false;
        java.lang.CharSequence signinPaywallViewModelSignin = null;
        boolean isSubscribed = false;
        java.lang.CharSequence subscribePaywallViewModelSubscribe = null;
        int isSignInPromptVisibleViewVISIBLEViewGONE = 0;
        boolean isSignInPromptVisible = false;
        int paywallViewNavigationBindingPaywallViewModelIsSubscribedViewGONEViewVISIBLE = 0;
        int isPaywallEnabledViewVISIBLEViewGONE = 0;

        // Entered for bit 0x1 or 0x4. With a null view model every read keeps its default (false,
        // false, false, null text), so the root and sign-in views become GONE, subscribe becomes
        // VISIBLE, and both texts are set to null.
        if ((dirtyFlags & 0x5L) != 0) {



                if (paywallViewModel != null) {
                    // read paywallViewModel.isSubscribed
                    isSubscribed = paywallViewModel.isSubscribed;
                    // read paywallViewModel.isPaywallEnabled
                    isPaywallEnabled = paywallViewModel.isPaywallEnabled;
                    // read paywallViewModel.signin
                    signinPaywallViewModelSignin = paywallViewModel.signin;
                    // read paywallViewModel.isSignInPromptVisible
                    isSignInPromptVisible = paywallViewModel.isSignInPromptVisible;
                    // read paywallViewModel.subscribe
                    subscribePaywallViewModelSubscribe = paywallViewModel.subscribe;
                }


                if((dirtyFlags & 0x5L) != 0) {
                    if(isSubscribed) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x5L) != 0) {
                    if(isPaywallEnabled) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                if((dirtyFlags & 0x5L) != 0) {
                    if(isSignInPromptVisible) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
            // read paywallViewModel.isSubscribed ? View.GONE : View.VISIBLE
            paywallViewNavigationBindingPaywallViewModelIsSubscribedViewGONEViewVISIBLE = ((isSubscribed) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read paywallViewModel.isPaywallEnabled ? View.VISIBLE : View.GONE
            isPaywallEnabledViewVISIBLEViewGONE = ((isPaywallEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read paywallViewModel.isSignInPromptVisible ? View.VISIBLE : View.GONE
            isSignInPromptVisibleViewVISIBLEViewGONE = ((isSignInPromptVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Uses the same mask as above, so visibility and text are written whenever the view model
        // changed or everything was invalidated. Example: isPaywallEnabled true, isSubscribed true
        // and isSignInPromptVisible false give a VISIBLE root, a GONE subscribe button and a GONE
        // sign-in view.
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView0.setVisibility(isPaywallEnabledViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.paywallSignin, signinPaywallViewModelSignin);
            this.paywallSignin.setVisibility(isSignInPromptVisibleViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.paywallSubscribe, subscribePaywallViewModelSubscribe);
            this.paywallSubscribe.setVisibility(paywallViewNavigationBindingPaywallViewModelIsSubscribedViewGONEViewVISIBLE);
        }
        // The listeners depend on no variable, so they are set only on a full refresh (0x4), never
        // on a view model change alone.
        if ((dirtyFlags & 0x4L) != 0) {

            this.paywallSignin.setOnClickListener(mCallback5);
            this.paywallSubscribe.setOnClickListener(mCallback4);
        }
    }

    /**
     * Dispatches on the source id each listener was built with. A click does nothing unless both
     * the handler and the view model are non-null at that moment.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                com.alravik.android.news.features.base.view.PaywallView.InteractionHandler interactionHandler = mInteractionHandler;
                com.alravik.android.news.features.base.view.PaywallView.ViewModel paywallViewModel = mPaywallViewModel;
                if (interactionHandler != null && paywallViewModel != null) {
                    interactionHandler.onSignInClicked(paywallViewModel.analyticsKey, paywallViewModel.screenName);
                }
                break;
            }
            // The subscribe path passes five view model fields, while sign-in passes only
            // analyticsKey and screenName.
            case 1: {
                // localize variables for thread safety
                com.alravik.android.news.features.base.view.PaywallView.InteractionHandler interactionHandler = mInteractionHandler;
                com.alravik.android.news.features.base.view.PaywallView.ViewModel paywallViewModel = mPaywallViewModel;
                if (interactionHandler != null && paywallViewModel != null) {
                    interactionHandler.onSubscribeClicked(paywallViewModel.analyticsKey, paywallViewModel.isPopupNeeded, paywallViewModel.screenName, paywallViewModel.roadblockName, paywallViewModel.entryPoint);
                }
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
