/*
 * Binds a subscription selection screen to a SubscriptionSelectionViewmodel. The header and the
 * primary column come from product 0 of the view model's offer, an optional secondary column comes
 * from product 1, and there are sign-in, feedback and close controls. setViewModel and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings then takes and
 * clears those bits, reads every value from the view model in one pass, and pushes texts and
 * visibilities onto the views. Five click listeners share _internalCallbackOnClick, which picks a
 * view model handler by source id and reads the view model at click time, not values cached by the
 * last bind.
 */
package com.alravik.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alravik.android.news.R;
import com.alravik.android.news.features.subscription_selection.SubscriptionBindings;
import com.alravik.android.news.generated.callback.OnClickListener;

/**
 * Fills the view fields of SubscriptionSelectionViewBinding and implements
 * OnClickListener.Listener, so every button click arrives in _internalCallbackOnClick as a numeric
 * source id.
 */
public class SubscriptionSelectionViewBindingImpl extends SubscriptionSelectionViewBinding implements OnClickListener.Listener {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 21 to 25 at the end of the 26-slot bindings array; these five views
     * are found by id, and executeBindings never writes to them.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.subs_select_dialog, 21);
        sViewsWithIds.put(R.id.subs_select_frame, 22);
        sViewsWithIds.put(R.id.subs_select_primary_layout, 23);
        sViewsWithIds.put(R.id.subs_select_disclaimer, 24);
        sViewsWithIds.put(R.id.subs_select_tos, 25);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    /**
     * Its visibility follows isBlocker: VISIBLE for a blocker, GONE otherwise.
     */
    @NonNull
    private final android.view.View mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    /**
     * Sign-in listener, created with source id 5.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    /**
     * Primary subscribe listener, source id 2.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    /**
     * Secondary subscribe listener, source id 3.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    /**
     * Feedback listener, source id 4; the close listener above it uses source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    /**
     * mapBindings walks root and fills a 26-slot array with the views it finds; the private
     * constructor then casts each slot to a fixed view type, so slot numbers must match the layout
     * or a cast fails.
     */
    public SubscriptionSelectionViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private SubscriptionSelectionViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.alravik.android.news.features.onboarding.RippleButton) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (com.alravik.android.news.features.onboarding.RippleButton) bindings[18]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[24]
            , (com.alravik.android.news.features.base.view.MaxWidthLinearLayout) bindings[22]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[25]
            );
        // Clears the tags that let mapBindings locate each view, now that every view is held in a
        // field.
        this.feedback.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.primaryBody.setTag(null);
        this.primaryCancel.setTag(null);
        this.primaryIntroPricing.setTag(null);
        this.primaryPricing.setTag(null);
        this.primarySale.setTag(null);
        this.primarySubheader.setTag(null);
        this.primarySubscribeButton.setTag(null);
        this.secondaryBody.setTag(null);
        this.secondaryCancel.setTag(null);
        this.secondaryIntroPricing.setTag(null);
        this.secondaryPricing.setTag(null);
        this.secondarySale.setTag(null);
        this.secondarySubheader.setTag(null);
        this.secondarySubscribeButton.setTag(null);
        this.subsSelectCloseButton.setTag(null);
        this.subsSelectHeader.setTag(null);
        this.subsSelectSecondaryLayout.setTag(null);
        this.subsSelectSignin.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // listeners
        mCallback5 = new OnClickListener(this, 1);
        // The numeric suffixes of the callback fields do not match their source ids, for example
        // mCallback5 gets 1 and mCallback4 gets 4; only the id passed here decides which case of
        // _internalCallbackOnClick runs.
        mCallback8 = new OnClickListener(this, 5);
        mCallback6 = new OnClickListener(this, 2);
        mCallback7 = new OnClickListener(this, 3);
        mCallback4 = new OnClickListener(this, 4);
        // Starts with a full invalidate, so the first executeBindings also installs the click
        // listeners, which are set only under bit 0x2.
        invalidateAll();
    }

    /**
     * Assigns 0x2 instead of or-ing it in, so any pending bits are replaced. 0x2 falls inside both
     * the 0x3 mask for texts and visibilities and the 0x2 mask for listeners, so the next pass
     * refreshes every view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit means a rebind is still waiting; executeBindings clears all bits at its
        // start.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 20 is accepted, as the view model. Any other id returns false and changes
     * nothing. A value of the wrong type fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (20 == variableId) {
            setViewModel((com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1, notifies property id 20, then requests a rebind. 0x1 alone refreshes texts and
     * visibilities but skips the listener block, which is enough because click handling reads
     * mViewModel when the click happens.
     */
    @Override
    public void setViewModel(@Nullable com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change report is declined.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and resetting under the same lock as the setters means a change made during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelHideSecondaryBullets = false;
        boolean viewModelHasSecondary = false;
        boolean isBlocker = false;
        boolean isPrimaryIntroPricingEmpty = false;
        boolean isSecondaryIntroPricingEmpty = false;
        boolean isSecondaryBodyHidden = false;
        int viewModelIsBlockerViewVISIBLEViewGONE = 0;
        int viewModelHasSecondaryViewGONEViewVISIBLE = 0;
        int viewModelPrimaryIntroPricingEmptyViewGONEViewVISIBLE = 0;
        int viewModelSecondaryIntroPricingEmptyViewGONEViewVISIBLE = 0;
        int viewModelSecondaryBodyHiddenViewGONEViewVISIBLE = 0;
        com.alravik.android.news.utils.SubscriptionMessagingHelper.OfferModel viewModelOffer = null;
        java.util.List<com.alravik.android.news.utils.SubscriptionMessagingHelper.ProductModel> viewModelOfferProducts = null;
        com.alravik.android.news.utils.SubscriptionMessagingHelper.ProductModel viewModelOfferPrimaryProduct = null;
        com.alravik.android.news.utils.SubscriptionMessagingHelper.ProductModel viewModelOfferSecondaryProduct = null;
        java.lang.CharSequence viewModelOfferPrimaryHeaderText = null;
        java.lang.CharSequence viewModelOfferPrimarySubheaderText = null;
        java.lang.CharSequence viewModelOfferPrimaryPricingText = null;
        java.lang.CharSequence viewModelOfferPrimaryIntroPricingText = null;
        java.lang.CharSequence viewModelOfferPrimarySaleText = null;
        java.lang.CharSequence viewModelOfferPrimaryBulletedDescriptionText = null;
        java.lang.CharSequence viewModelOfferPrimaryButtonText = null;
        java.lang.CharSequence viewModelOfferPrimaryCancelText = null;
        java.lang.CharSequence viewModelOfferPrimarySigninText = null;
        java.lang.CharSequence viewModelOfferPrimaryFeedbackText = null;
        java.lang.CharSequence viewModelOfferSecondarySubheaderText = null;
        java.lang.CharSequence viewModelOfferSecondaryPricingText = null;
        java.lang.CharSequence viewModelOfferSecondaryIntroPricingText = null;
        java.lang.CharSequence viewModelOfferSecondarySaleText = null;
        java.lang.CharSequence viewModelOfferSecondaryBulletedDescriptionText = null;
        java.lang.CharSequence viewModelOfferSecondaryButtonText = null;
        java.lang.CharSequence viewModelOfferSecondaryCancelText = null;
        // The view model is read once into a local, so the whole pass uses one consistent instance
        // even if setViewModel runs meanwhile.
        com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel viewModel = mViewModel;

        // Either a new view model (0x1) or a full invalidate (0x2) recomputes every value; no
        // other bit affects this layout's views.
        if ((dirtyFlags & 0x3L) != 0) {


                // With a null view model the defaults stand and every view ends up hidden or
                // blank. For example, isBlocker false hides mboundView1, hasSecondary false hides
                // the secondary layout, and the null intro and bullet texts hide their views.
                if (viewModel != null) {
                    // read viewModel.hasSecondary
                    viewModelHasSecondary = viewModel.getHasSecondary();
                    // read viewModel.isBlocker
                    isBlocker = viewModel.isBlocker();
                    // read viewModel.offer
                    viewModelOffer = viewModel.getOffer();
                    // read viewModel.hideSecondaryBullets
                    viewModelHideSecondaryBullets = viewModel.getHideSecondaryBullets();
                }
            // The branch bits 0x100/0x200 here, and the pairs set the same way below, only record
            // which side was taken. Of all these bits only 0x400 is tested later.
            if((dirtyFlags & 0x3L) != 0) {
                if(isBlocker) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                // 0x400 means hideSecondaryBullets is false, so the secondary bullet text must be
                // checked for emptiness further down. 0x800 skips that check because the body is
                // hidden anyway.
                if(viewModelHideSecondaryBullets) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                // read viewModel.isBlocker ? View.VISIBLE : View.GONE
                viewModelIsBlockerViewVISIBLEViewGONE = ((isBlocker) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelHasSecondary) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // A null offer leaves products null, so every product text stays null.
            if (viewModelOffer != null) {
                // read viewModel.offer.products
                viewModelOfferProducts = viewModelOffer.getProducts();
            }


                // read !viewModel.hasSecondary ? View.GONE : View.VISIBLE
                viewModelHasSecondaryViewGONEViewVISIBLE = ((!viewModelHasSecondary) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // getFromList yields null for an index past the end of the list. An offer with one
            // product therefore leaves all secondary texts null while the primary texts still
            // fill.
            if (viewModelOfferProducts != null) {
                // read getFromList(viewModel.offer.products, 1)
                viewModelOfferSecondaryProduct = getFromList(viewModelOfferProducts, 1);
                // read getFromList(viewModel.offer.products, 0)
                viewModelOfferPrimaryProduct = getFromList(viewModelOfferProducts, 0);
            }
            if (viewModelOfferSecondaryProduct != null) {
                // read getFromList(viewModel.offer.products, 1).cancelText
                viewModelOfferSecondaryCancelText = viewModelOfferSecondaryProduct.getCancelText();
                // read getFromList(viewModel.offer.products, 1).subheaderText
                viewModelOfferSecondarySubheaderText = viewModelOfferSecondaryProduct.getSubheaderText();
                // read getFromList(viewModel.offer.products, 1).pricingText
                viewModelOfferSecondaryPricingText = viewModelOfferSecondaryProduct.getPricingText();
                // read getFromList(viewModel.offer.products, 1).bulletedDescriptionText
                viewModelOfferSecondaryBulletedDescriptionText = viewModelOfferSecondaryProduct.getBulletedDescriptionText();
                // read getFromList(viewModel.offer.products, 1).saleText
                viewModelOfferSecondarySaleText = viewModelOfferSecondaryProduct.getSaleText();
                // read getFromList(viewModel.offer.products, 1).buttonText
                viewModelOfferSecondaryButtonText = viewModelOfferSecondaryProduct.getButtonText();
                // read getFromList(viewModel.offer.products, 1).introPricingText
                viewModelOfferSecondaryIntroPricingText = viewModelOfferSecondaryProduct.getIntroPricingText();
            }
            // Product 0 alone supplies the header, sign-in and feedback texts; product 1 is never
            // asked for these.
            if (viewModelOfferPrimaryProduct != null) {
                // read getFromList(viewModel.offer.products, 0).saleText
                viewModelOfferPrimarySaleText = viewModelOfferPrimaryProduct.getSaleText();
                // read getFromList(viewModel.offer.products, 0).introPricingText
                viewModelOfferPrimaryIntroPricingText = viewModelOfferPrimaryProduct.getIntroPricingText();
                // read getFromList(viewModel.offer.products, 0).signinText
                viewModelOfferPrimarySigninText = viewModelOfferPrimaryProduct.getSigninText();
                // read getFromList(viewModel.offer.products, 0).feedbackText
                viewModelOfferPrimaryFeedbackText = viewModelOfferPrimaryProduct.getFeedbackText();
                // read getFromList(viewModel.offer.products, 0).subheaderText
                viewModelOfferPrimarySubheaderText = viewModelOfferPrimaryProduct.getSubheaderText();
                // read getFromList(viewModel.offer.products, 0).pricingText
                viewModelOfferPrimaryPricingText = viewModelOfferPrimaryProduct.getPricingText();
                // read getFromList(viewModel.offer.products, 0).buttonText
                viewModelOfferPrimaryButtonText = viewModelOfferPrimaryProduct.getButtonText();
                // read getFromList(viewModel.offer.products, 0).bulletedDescriptionText
                viewModelOfferPrimaryBulletedDescriptionText = viewModelOfferPrimaryProduct.getBulletedDescriptionText();
                // read getFromList(viewModel.offer.products, 0).headerText
                viewModelOfferPrimaryHeaderText = viewModelOfferPrimaryProduct.getHeaderText();
                // read getFromList(viewModel.offer.products, 0).cancelText
                viewModelOfferPrimaryCancelText = viewModelOfferPrimaryProduct.getCancelText();
            }


                // read TextUtils.isEmpty(getFromList(viewModel.offer.products, 1).introPricingText)
                isSecondaryIntroPricingEmpty = android.text.TextUtils.isEmpty(viewModelOfferSecondaryIntroPricingText);
                // read TextUtils.isEmpty(getFromList(viewModel.offer.products, 0).introPricingText)
                isPrimaryIntroPricingEmpty = android.text.TextUtils.isEmpty(viewModelOfferPrimaryIntroPricingText);
            // TextUtils.isEmpty counts null and empty text alike. A missing product or an empty
            // intro price gives GONE for that intro-pricing view, and any non-empty intro text
            // gives VISIBLE.
            if((dirtyFlags & 0x3L) != 0) {
                if(isSecondaryIntroPricingEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isPrimaryIntroPricingEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read TextUtils.isEmpty(getFromList(viewModel.offer.products, 1).introPricingText) ? View.GONE : View.VISIBLE
                viewModelSecondaryIntroPricingEmptyViewGONEViewVISIBLE = ((isSecondaryIntroPricingEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read TextUtils.isEmpty(getFromList(viewModel.offer.products, 0).introPricingText) ? View.GONE : View.VISIBLE
                viewModelPrimaryIntroPricingEmptyViewGONEViewVISIBLE = ((isPrimaryIntroPricingEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Reached only when hideSecondaryBullets was false. Example: a null or empty secondary
        // bullet text yields true, so the secondary body will be hidden.
        if ((dirtyFlags & 0x400L) != 0) {

                // read TextUtils.isEmpty(getFromList(viewModel.offer.products, 1).bulletedDescriptionText)
                isSecondaryBodyHidden = android.text.TextUtils.isEmpty(viewModelOfferSecondaryBulletedDescriptionText);
        }
        // Acts as a logical or. If hideSecondaryBullets is true the body is hidden without looking
        // at the text; otherwise the empty check above decides.
        if ((dirtyFlags & 0x3L) != 0) {

                // read viewModel.hideSecondaryBullets || TextUtils.isEmpty(getFromList(viewModel.offer.products, 1).bulletedDescriptionText)
                isSecondaryBodyHidden = ((viewModelHideSecondaryBullets) ? (true) : (isSecondaryBodyHidden));
            // These bits are recorded but not tested anywhere in this pass.
            if((dirtyFlags & 0x3L) != 0) {
                if(isSecondaryBodyHidden) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }


                // read viewModel.hideSecondaryBullets || TextUtils.isEmpty(getFromList(viewModel.offer.products, 1).bulletedDescriptionText) ? View.GONE : View.VISIBLE
                viewModelSecondaryBodyHiddenViewGONEViewVISIBLE = ((isSecondaryBodyHidden) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Listeners are attached only under 0x2, which invalidateAll sets, including the call in
        // the constructor.
        if ((dirtyFlags & 0x2L) != 0) {

            this.feedback.setOnClickListener(mCallback4);
            this.primarySubscribeButton.setOnClickListener(mCallback6);
            this.secondarySubscribeButton.setOnClickListener(mCallback7);
            this.subsSelectCloseButton.setOnClickListener(mCallback5);
            this.subsSelectSignin.setOnClickListener(mCallback8);
        }
        // Applies every text and visibility together whenever 0x3 is dirty, including null texts
        // left from a missing offer or product.
        if ((dirtyFlags & 0x3L) != 0) {

            // The feedback text goes through SubscriptionBindings.setHtmlText together with the
            // subs_feedback string, not through the plain text adapter used for the other texts.
            SubscriptionBindings.setHtmlText(this.feedback, viewModelOfferPrimaryFeedbackText, this.feedback.getResources().getString(R.string.subs_feedback));
            this.mboundView1.setVisibility(viewModelIsBlockerViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryBody, viewModelOfferPrimaryBulletedDescriptionText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryCancel, viewModelOfferPrimaryCancelText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryIntroPricing, viewModelOfferPrimaryIntroPricingText);
            this.primaryIntroPricing.setVisibility(viewModelPrimaryIntroPricingEmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryPricing, viewModelOfferPrimaryPricingText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primarySale, viewModelOfferPrimarySaleText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primarySubheader, viewModelOfferPrimarySubheaderText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primarySubscribeButton, viewModelOfferPrimaryButtonText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryBody, viewModelOfferSecondaryBulletedDescriptionText);
            this.secondaryBody.setVisibility(viewModelSecondaryBodyHiddenViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryCancel, viewModelOfferSecondaryCancelText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryIntroPricing, viewModelOfferSecondaryIntroPricingText);
            this.secondaryIntroPricing.setVisibility(viewModelSecondaryIntroPricingEmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryPricing, viewModelOfferSecondaryPricingText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondarySale, viewModelOfferSecondarySaleText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondarySubheader, viewModelOfferSecondarySubheaderText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondarySubscribeButton, viewModelOfferSecondaryButtonText);
            // The screen header comes from the primary product's headerText; the secondary
            // product's header is never read.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subsSelectHeader, viewModelOfferPrimaryHeaderText);
            this.subsSelectSecondaryLayout.setVisibility(viewModelHasSecondaryViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subsSelectSignin, viewModelOfferPrimarySigninText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads mViewModel at click time and does nothing when it is null, so a click
        // before a view model is set is ignored.
        switch(sourceId) {
            // Source id 1, the close button: calls onCancel.
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onCancel();
                }
                break;
            }
            // Source id 5, the sign-in view: calls onSignIn.
            case 5: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull_1 = false;
                // viewModel
                com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel viewModel_1 = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull_1 = (viewModel_1) != (null);
                if (viewModelJavaLangObjectNull_1) {


                    viewModel_1.onSignIn();
                }
                break;
            }
            // Source id 2, the primary subscribe button. It walks view model, offer, products and
            // product 0, stopping at the first null, and passes product 0's subscriptionProductId
            // to onSubscribeClick.
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull_2 = false;
                // getFromList(viewModel.offer.products, 0).subscriptionProductId
                java.lang.String viewModelOfferPrimarySubscriptionProductId = null;
                // getFromList(viewModel.offer.products, 0)
                com.alravik.android.news.utils.SubscriptionMessagingHelper.ProductModel viewModelGetFromListViewModelOfferProducts0 = null;
                // viewModel.offer.products != null
                boolean viewModelOfferProductsJavaLangObjectNull = false;
                // viewModel.offer.products
                java.util.List<com.alravik.android.news.utils.SubscriptionMessagingHelper.ProductModel> viewModelOfferProducts = null;
                // viewModel.offer != null
                boolean viewModelOfferJavaLangObjectNull = false;
                // viewModel.offer
                com.alravik.android.news.utils.SubscriptionMessagingHelper.OfferModel viewModelOffer = null;
                // viewModel
                com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel viewModel_2 = mViewModel;



                viewModelJavaLangObjectNull_2 = (viewModel_2) != (null);
                if (viewModelJavaLangObjectNull_2) {




                    viewModelOffer = viewModel_2.getOffer();

                    viewModelOfferJavaLangObjectNull = (viewModelOffer) != (null);
                    if (viewModelOfferJavaLangObjectNull) {


                        viewModelOfferProducts = viewModelOffer.getProducts();

                        viewModelOfferProductsJavaLangObjectNull = (viewModelOfferProducts) != (null);
                        if (viewModelOfferProductsJavaLangObjectNull) {


                            viewModelGetFromListViewModelOfferProducts0 = getFromList(viewModelOfferProducts, 0);

                            // getFromList(viewModel.offer.products, 0) != null
                            boolean viewModelGetFromListViewModelOfferProducts0JavaLangObjectNull = false;

                            viewModelGetFromListViewModelOfferProducts0JavaLangObjectNull = (viewModelGetFromListViewModelOfferProducts0) != (null);
                            if (viewModelGetFromListViewModelOfferProducts0JavaLangObjectNull) {


                                viewModelOfferPrimarySubscriptionProductId = viewModelGetFromListViewModelOfferProducts0.getSubscriptionProductId();


                                viewModel_2.onSubscribeClick(viewModelOfferPrimarySubscriptionProductId);
                            }
                        }
                    }
                }
                break;
            }
            // Source id 3 follows the same steps with product 1. With a one-product offer
            // getFromList returns null and the click does nothing.
            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull_3 = false;
                // viewModel.offer.products != null
                boolean viewModelOfferProductsJavaLangObjectNull_1 = false;
                // getFromList(viewModel.offer.products, 1).subscriptionProductId
                java.lang.String viewModelOfferSecondarySubscriptionProductId = null;
                // getFromList(viewModel.offer.products, 1)
                com.alravik.android.news.utils.SubscriptionMessagingHelper.ProductModel viewModelGetFromListViewModelOfferProducts1 = null;
                // getFromList(viewModel.offer.products, 1) != null
                boolean viewModelGetFromListViewModelOfferProducts1JavaLangObjectNull = false;
                // viewModel.offer.products
                java.util.List<com.alravik.android.news.utils.SubscriptionMessagingHelper.ProductModel> viewModelOfferProducts_1 = null;
                // viewModel.offer != null
                boolean viewModelOfferJavaLangObjectNull_1 = false;
                // viewModel.offer
                com.alravik.android.news.utils.SubscriptionMessagingHelper.OfferModel viewModelOffer_1 = null;
                // viewModel
                com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel viewModel_3 = mViewModel;



                viewModelJavaLangObjectNull_3 = (viewModel_3) != (null);
                if (viewModelJavaLangObjectNull_3) {




                    viewModelOffer_1 = viewModel_3.getOffer();

                    viewModelOfferJavaLangObjectNull_1 = (viewModelOffer_1) != (null);
                    if (viewModelOfferJavaLangObjectNull_1) {


                        viewModelOfferProducts_1 = viewModelOffer_1.getProducts();

                        viewModelOfferProductsJavaLangObjectNull_1 = (viewModelOfferProducts_1) != (null);
                        if (viewModelOfferProductsJavaLangObjectNull_1) {


                            viewModelGetFromListViewModelOfferProducts1 = getFromList(viewModelOfferProducts_1, 1);

                            viewModelGetFromListViewModelOfferProducts1JavaLangObjectNull = (viewModelGetFromListViewModelOfferProducts1) != (null);
                            if (viewModelGetFromListViewModelOfferProducts1JavaLangObjectNull) {


                                viewModelOfferSecondarySubscriptionProductId = viewModelGetFromListViewModelOfferProducts1.getSubscriptionProductId();


                                viewModel_3.onSubscribeClick(viewModelOfferSecondarySubscriptionProductId);
                            }
                        }
                    }
                }
                break;
            }
            // Source id 4, the feedback view: calls onFeedback.
            case 4: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull_4 = false;
                // viewModel
                com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel viewModel_4 = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull_4 = (viewModel_4) != (null);
                if (viewModelJavaLangObjectNull_4) {


                    viewModel_4.onFeedback();
                }
                break;
            }
            // Any other id is ignored.
            default: {
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
        flag 2 (0x4L): TextUtils.isEmpty(getFromList(viewModel.offer.products, 0).introPricingText) ? View.GONE : View.VISIBLE
        flag 3 (0x8L): TextUtils.isEmpty(getFromList(viewModel.offer.products, 0).introPricingText) ? View.GONE : View.VISIBLE
        flag 4 (0x10L): TextUtils.isEmpty(getFromList(viewModel.offer.products, 1).introPricingText) ? View.GONE : View.VISIBLE
        flag 5 (0x20L): TextUtils.isEmpty(getFromList(viewModel.offer.products, 1).introPricingText) ? View.GONE : View.VISIBLE
        flag 6 (0x40L): !viewModel.hasSecondary ? View.GONE : View.VISIBLE
        flag 7 (0x80L): !viewModel.hasSecondary ? View.GONE : View.VISIBLE
        flag 8 (0x100L): viewModel.isBlocker ? View.VISIBLE : View.GONE
        flag 9 (0x200L): viewModel.isBlocker ? View.VISIBLE : View.GONE
        flag 10 (0x400L): viewModel.hideSecondaryBullets || TextUtils.isEmpty(getFromList(viewModel.offer.products, 1).bulletedDescriptionText)
        flag 11 (0x800L): viewModel.hideSecondaryBullets || TextUtils.isEmpty(getFromList(viewModel.offer.products, 1).bulletedDescriptionText)
        flag 12 (0x1000L): viewModel.hideSecondaryBullets || TextUtils.isEmpty(getFromList(viewModel.offer.products, 1).bulletedDescriptionText) ? View.GONE : View.VISIBLE
        flag 13 (0x2000L): viewModel.hideSecondaryBullets || TextUtils.isEmpty(getFromList(viewModel.offer.products, 1).bulletedDescriptionText) ? View.GONE : View.VISIBLE
    flag mapping end*/
}
