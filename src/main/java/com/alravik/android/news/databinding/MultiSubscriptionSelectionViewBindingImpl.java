/*
 * Binds a subscription-choice layout to a SubscriptionSelectionViewmodel. The constructor maps 26
 * views, creates four click listeners and marks everything dirty. After that, executeBindings
 * copies into the views the view model's offer texts, the product ids for the four radio buttons,
 * the blocker visibility and the subscribe button's text and enabled state. Changes come in
 * through invalidateAll, setViewModel and the two observed LiveData values: each ORs a bit into
 * mDirtyFlags and requests a rebind. executeBindings reads and clears those bits under the object
 * lock and writes only the views whose mask matches. Clicks on the close, feedback, sign-in and
 * subscribe views come back through _internalCallbackOnClick by numeric source id and are
 * forwarded to whatever view model is current at click time.
 */
package com.alravik.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alravik.android.news.R;

/**
 * Implements the callback Listener so that every OnClickListener built with this object as its
 * target reports its source id back to _internalCallbackOnClick.
 */
public class MultiSubscriptionSelectionViewBindingImpl extends MultiSubscriptionSelectionViewBinding implements com.alravik.android.news.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout has no included sub-layouts to map.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding-array slots 18 to 25 for views that mapBindings finds by id rather
     * than by a binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers here must agree with the bindings[] indexes read in the private
        // constructor, e.g. the scroll view at 18 is passed as the NestedScrollView argument.
        sViewsWithIds.put(R.id.subs_select_scroll_view, 18);
        sViewsWithIds.put(R.id.subs_select_dialog, 19);
        sViewsWithIds.put(R.id.subs_select_frame, 20);
        sViewsWithIds.put(R.id.subs_select_primary_layout, 21);
        sViewsWithIds.put(R.id.subs_select_secondary_layout, 22);
        sViewsWithIds.put(R.id.subs_select_disclaimer, 23);
        sViewsWithIds.put(R.id.subs_select_tos, 24);
        sViewsWithIds.put(R.id.anchor_layout, 25);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The view whose visibility follows viewModel.isBlocker(); it is kept here because the parent
     * class exposes no field for it.
     */
    @NonNull
    private final android.view.View mboundView1;
    // click listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;

    /**
     * mapBindings walks the root and fills a 26-slot array: views carrying binding tags fill slots
     * 0 to 17, and the ids in sViewsWithIds fill 18 to 25, so the size must stay one above the
     * highest slot.
     */
    public MultiSubscriptionSelectionViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private MultiSubscriptionSelectionViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable local fields: ids 0 and 1, used for the two LiveData
        // values in onFieldChange and updateLiveDataRegistration. The casts must follow the parent
        // constructor's parameter order, or a view lands in the wrong field or the cast fails.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (com.alravik.android.news.features.subscription_selection.SubscriptionRadioButton) bindings[9]
            , (com.alravik.android.news.features.subscription_selection.SubscriptionRadioButton) bindings[8]
            , (com.alravik.android.news.features.subscription_selection.SubscriptionRadioButton) bindings[13]
            , (com.alravik.android.news.features.subscription_selection.SubscriptionRadioButton) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[23]
            , (com.alravik.android.news.features.base.view.MaxWidthLinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[21]
            , (androidx.core.widget.NestedScrollView) bindings[18]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[24]
            , (com.alravik.android.news.features.onboarding.RippleButton) bindings[16]
            );
        // Views found through binding tags have those tags cleared once they are held in fields.
        // The id-found views in slots 18 to 25 are left untouched.
        this.feedback.setTag(null);
        this.header.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.premiumAnnual.setTag(null);
        this.premiumMonthly.setTag(null);
        this.premiumPlusAnnual.setTag(null);
        this.premiumPlusMonthly.setTag(null);
        this.primaryBody.setTag(null);
        this.primarySubheader.setTag(null);
        this.sale.setTag(null);
        this.secondaryBody.setTag(null);
        this.secondarySubheader.setTag(null);
        this.special.setTag(null);
        this.subsMultiCancel.setTag(null);
        this.subsSelectCloseButton.setTag(null);
        this.subsSelectSignin.setTag(null);
        this.subscribeButton.setTag(null);
        // Stores this binding on the root view so that a later bind on the same root can find it
        // instead of mapping again.
        setRootTag(root);
        // listeners
        mCallback11 = new com.alravik.android.news.generated.callback.OnClickListener(this, 2);
        // Source ids set here must match the cases in _internalCallbackOnClick: 1 goes on the
        // close button, 2 on feedback, 3 on sign-in and 4 on the subscribe button, as attached in
        // executeBindings.
        mCallback12 = new com.alravik.android.news.generated.callback.OnClickListener(this, 3);
        mCallback13 = new com.alravik.android.news.generated.callback.OnClickListener(this, 4);
        mCallback10 = new com.alravik.android.news.generated.callback.OnClickListener(this, 1);
        // Sets bit 0x8 so the first binding pass attaches the listeners and fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing because 0x8 lies inside every mask tested in
                // executeBindings (0xf, 0xd, 0xe, 0xc and 0x8), so it already forces every block
                // to run.
                mDirtyFlags = 0x8L;
        }
        // Schedules executeBindings instead of running it inline, so several changes in a row are
        // applied in a single pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the setters and executeBindings use, so a bit set by
        // a pending change is seen here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids this layout does not declare, so the caller can tell that the
        // variable was not accepted.
        boolean variableSet = true;
        // 20 is the id of the viewModel variable
        if (20 == variableId) {
            setViewModel((com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 falls inside masks 0xd, 0xe and 0xc. A new view model therefore re-reads
            // both LiveData objects and all offer data, but it does not re-attach listeners, which
            // needs 0x8.
            mDirtyFlags |= 0x4L;
        }
        // Tells observers of this binding that the variable with id 20 changed, before the rebind
        // is requested.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field ids match those given to updateLiveDataRegistration in executeBindings.
        // Returning true makes the base class request a rebind, and false (any other id) leaves
        // the views alone.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSubscribeButtonText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelSubscribeButtonEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSubscribeButtonText(androidx.lifecycle.LiveData<java.lang.String> ViewModelSubscribeButtonText, int fieldId) {
        // 0 means the whole value changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Only the button-text block uses a mask containing 0x1. For example, the text
                    // LiveData changes, the flags become 0x1, 0xd & 0x1 is nonzero so the text is
                    // rewritten, and 0xe & 0x1 and 0xc & 0x1 are both zero so nothing else is
                    // touched.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubscribeButtonEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelSubscribeButtonEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 matches only mask 0xe, so a change in the enabled LiveData updates
                    // just subscribeButton.setEnabled.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the bits and clears them under the lock. A change arriving during
        // this pass sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults (null text, false, 0) are what reach the views when the view model or any
        // value along the chain is null. For example, with no view model the subscribe button ends
        // up with null text and disabled.
        java.lang.String viewModelSubscribeButtonTextGetValue = null;
        com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSubscribeButtonText = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSubscribeButtonEnabled = null;
        boolean viewModelSubscribeButtonEnabledGetValue = false;

        java.lang.CharSequence viewModelOfferProductsOnetitleText = null;
        java.lang.CharSequence viewModelOfferProductsOnebulletedDescriptionText = null;
        java.lang.String viewModelOfferProductsOnesubscriptionProductId = null;
        java.lang.CharSequence viewModelOfferProductsOnesubheaderText = null;
        boolean viewModelIsBlocker = false;
        int viewModelIsBlockerViewVISIBLEViewGONE = 0;
        com.alravik.android.news.utils.SubscriptionMessagingHelper.OfferModel viewModelOffer = null;
        java.lang.String viewModelOfferProductsTwosubscriptionProductId = null;
        java.lang.CharSequence viewModelOfferProductsZerotitleText = null;
        java.lang.String viewModelOfferProductsZerosubscriptionProductId = null;
        java.lang.CharSequence viewModelOfferProductsZerosaleText = null;
        java.lang.CharSequence viewModelOfferProductsZerosigninText = null;
        java.lang.CharSequence viewModelOfferProductsZerofeedbackText = null;
        java.lang.CharSequence viewModelOfferProductsZeroheaderText = null;
        com.alravik.android.news.utils.SubscriptionMessagingHelper.ProductModel viewModelOfferProductsOne = null;
        com.alravik.android.news.utils.SubscriptionMessagingHelper.ProductModel viewModelOfferProductsTwo = null;
        com.alravik.android.news.utils.SubscriptionMessagingHelper.ProductModel viewModelOfferProductsZero = null;
        com.alravik.android.news.utils.SubscriptionMessagingHelper.ProductModel viewModelOfferProductsThree = null;
        java.lang.CharSequence viewModelOfferProductsOnepricingText1 = null;
        java.lang.CharSequence viewModelOfferProductsThreetitleText = null;
        java.lang.String viewModelOfferProductsThreesubscriptionProductId = null;
        java.lang.CharSequence viewModelOfferProductsThreepricingText = null;
        java.util.List<com.alravik.android.news.utils.SubscriptionMessagingHelper.ProductModel> viewModelOfferProducts = null;
        java.lang.CharSequence viewModelOfferProductsZeropricingText1 = null;
        java.lang.CharSequence viewModelOfferProductsThreeintroPricingText = null;
        java.lang.CharSequence viewModelOfferProductsZerointroPricingText1 = null;
        java.lang.CharSequence viewModelOfferProductsZerocancelText = null;
        java.lang.CharSequence viewModelOfferProductsZerospecialText = null;
        java.lang.CharSequence viewModelOfferProductsZerobulletedDescriptionText1 = null;
        java.lang.CharSequence viewModelOfferProductsTwotitleText2 = null;
        java.lang.CharSequence viewModelOfferProductsTwointroPricingText1 = null;
        java.lang.CharSequence viewModelOfferProductsOneintroPricingText2 = null;
        java.lang.CharSequence viewModelOfferProductsZerosubheaderText1 = null;
        java.lang.CharSequence viewModelOfferProductsTwopricingText2 = null;

        // Skips all reads when none of the four low bits is set.
        if ((dirtyFlags & 0xfL) != 0) {



                // Mask 0xd is 0x8 | 0x4 | 0x1: the button text is re-read on full invalidation, on
                // a new view model or on a change in the text LiveData.
                if ((dirtyFlags & 0xdL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.subscribeButtonText
                            viewModelSubscribeButtonText = viewModel.getSubscribeButtonText();
                        }
                        // Moves the observer for local field 0 onto the current LiveData. Passing
                        // null, when there is no view model, drops the previous observation so an
                        // old view model's LiveData no longer triggers rebinds.
                        updateLiveDataRegistration(0, viewModelSubscribeButtonText);


                        if (viewModelSubscribeButtonText != null) {
                            // read viewModel.subscribeButtonText.getValue()
                            viewModelSubscribeButtonTextGetValue = viewModelSubscribeButtonText.getValue();
                        }
                }
                // Mask 0xe is 0x8 | 0x4 | 0x2, so the enabled state is refreshed independently of
                // the text.
                if ((dirtyFlags & 0xeL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.subscribeButtonEnabled
                            viewModelSubscribeButtonEnabled = viewModel.getSubscribeButtonEnabled();
                        }
                        updateLiveDataRegistration(1, viewModelSubscribeButtonEnabled);


                        // safeUnbox turns a null Boolean into false, so a LiveData with no value
                        // yet leaves the subscribe button disabled.
                        if (viewModelSubscribeButtonEnabled != null) {
                            // read viewModel.subscribeButtonEnabled.getValue()
                            viewModelSubscribeButtonEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSubscribeButtonEnabled.getValue());
                        }
                }
                // Mask 0xc is 0x8 | 0x4. isBlocker and the offer are plain getter reads with no
                // observer, so these views refresh only on invalidateAll or setViewModel, and a
                // change inside the offer alone does not rebind them.
                if ((dirtyFlags & 0xcL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isBlocker()
                            viewModelIsBlocker = viewModel.isBlocker();
                            // read viewModel.offer
                            viewModelOffer = viewModel.getOffer();
                        }
                        if((dirtyFlags & 0xcL) != 0) {
                            if(viewModelIsBlocker) {
                                    dirtyFlags |= 0x20L;
                            }
                            else {
                                    dirtyFlags |= 0x10L;
                            }
                        }


                        // A blocker shows mboundView1. A non-blocker or a missing view model sets
                        // it GONE, which removes it from layout rather than just hiding it.
                        if(viewModelIsBlocker) {
                            viewModelIsBlockerViewVISIBLEViewGONE = android.view.View.VISIBLE;
                        } else {
                            viewModelIsBlockerViewVISIBLEViewGONE = android.view.View.GONE;
                        }

                        if (viewModelOffer != null) {
                            // read viewModel.offer.products
                            viewModelOfferProducts = viewModelOffer.getProducts();
                        }
                        // getFromList returns null for an index past the list's end. An offer with
                        // two products therefore leaves entries 2 and 3 null, and the premiumPlus
                        // buttons and secondary texts receive null values.
                        if (viewModelOfferProducts != null) {
                            // read viewModel.offer.products[2]
                            viewModelOfferProductsOne = getFromList(viewModelOfferProducts, 2);
                            // read viewModel.offer.products[1]
                            viewModelOfferProductsTwo = getFromList(viewModelOfferProducts, 1);
                            // read viewModel.offer.products[0]
                            viewModelOfferProductsZero = getFromList(viewModelOfferProducts, 0);
                            // read viewModel.offer.products[3]
                            viewModelOfferProductsThree = getFromList(viewModelOfferProducts, 3);
                        }
                        // Product index 2 feeds premiumPlusMonthly and the secondary subheader and
                        // body.
                        if (viewModelOfferProductsOne != null) {
                            // read viewModel.offer.products.One.bulletedDescriptionText
                            viewModelOfferProductsOnebulletedDescriptionText = viewModelOfferProductsOne.getBulletedDescriptionText();
                            // read viewModel.offer.products.One.pricingText
                            viewModelOfferProductsOnepricingText1 = viewModelOfferProductsOne.getPricingText();
                            // read viewModel.offer.products.One.introPricingText
                            viewModelOfferProductsOneintroPricingText2 = viewModelOfferProductsOne.getIntroPricingText();
                            // read viewModel.offer.products.One.subscriptionProductId
                            viewModelOfferProductsOnesubscriptionProductId = viewModelOfferProductsOne.getSubscriptionProductId();
                            // read viewModel.offer.products.One.titleText
                            viewModelOfferProductsOnetitleText = viewModelOfferProductsOne.getTitleText();
                            // read viewModel.offer.products.One.subheaderText
                            viewModelOfferProductsOnesubheaderText = viewModelOfferProductsOne.getSubheaderText();
                        }
                        // Product index 1 feeds premiumAnnual only.
                        if (viewModelOfferProductsTwo != null) {
                            // read viewModel.offer.products.Two.pricingText
                            viewModelOfferProductsTwopricingText2 = viewModelOfferProductsTwo.getPricingText();
                            // read viewModel.offer.products.Two.titleText
                            viewModelOfferProductsTwotitleText2 = viewModelOfferProductsTwo.getTitleText();
                            // read viewModel.offer.products.Two.subscriptionProductId
                            viewModelOfferProductsTwosubscriptionProductId = viewModelOfferProductsTwo.getSubscriptionProductId();
                            // read viewModel.offer.products.Two.introPricingText
                            viewModelOfferProductsTwointroPricingText1 = viewModelOfferProductsTwo.getIntroPricingText();
                        }
                        // Product index 0 feeds premiumMonthly and also the screen-wide texts:
                        // header, sale, special, cancel, sign-in, feedback and the primary
                        // subheader and body.
                        if (viewModelOfferProductsZero != null) {
                            // read viewModel.offer.products.Zero.specialText
                            viewModelOfferProductsZerospecialText = viewModelOfferProductsZero.getSpecialText();
                            // read viewModel.offer.products.Zero.saleText
                            viewModelOfferProductsZerosaleText = viewModelOfferProductsZero.getSaleText();
                            // read viewModel.offer.products.Zero.introPricingText
                            viewModelOfferProductsZerointroPricingText1 = viewModelOfferProductsZero.getIntroPricingText();
                            // read viewModel.offer.products.Zero.signinText
                            viewModelOfferProductsZerosigninText = viewModelOfferProductsZero.getSigninText();
                            // read viewModel.offer.products.Zero.feedbackText
                            viewModelOfferProductsZerofeedbackText = viewModelOfferProductsZero.getFeedbackText();
                            // read viewModel.offer.products.Zero.subheaderText
                            viewModelOfferProductsZerosubheaderText1 = viewModelOfferProductsZero.getSubheaderText();
                            // read viewModel.offer.products.Zero.pricingText
                            viewModelOfferProductsZeropricingText1 = viewModelOfferProductsZero.getPricingText();
                            // read viewModel.offer.products.Zero.bulletedDescriptionText
                            viewModelOfferProductsZerobulletedDescriptionText1 = viewModelOfferProductsZero.getBulletedDescriptionText();
                            // read viewModel.offer.products.Zero.subscriptionProductId
                            viewModelOfferProductsZerosubscriptionProductId = viewModelOfferProductsZero.getSubscriptionProductId();
                            // read viewModel.offer.products.Zero.titleText
                            viewModelOfferProductsZerotitleText = viewModelOfferProductsZero.getTitleText();
                            // read viewModel.offer.products.Zero.headerText
                            viewModelOfferProductsZeroheaderText = viewModelOfferProductsZero.getHeaderText();
                            // read viewModel.offer.products.Zero.cancelText
                            viewModelOfferProductsZerocancelText = viewModelOfferProductsZero.getCancelText();
                        }
                        // Product index 3 feeds premiumPlusAnnual only.
                        if (viewModelOfferProductsThree != null) {
                            // read viewModel.offer.products.Three.pricingText
                            viewModelOfferProductsThreepricingText = viewModelOfferProductsThree.getPricingText();
                            // read viewModel.offer.products.Three.titleText
                            viewModelOfferProductsThreetitleText = viewModelOfferProductsThree.getTitleText();
                            // read viewModel.offer.products.Three.subscriptionProductId
                            viewModelOfferProductsThreesubscriptionProductId = viewModelOfferProductsThree.getSubscriptionProductId();
                            // read viewModel.offer.products.Three.introPricingText
                            viewModelOfferProductsThreeintroPricingText = viewModelOfferProductsThree.getIntroPricingText();
                        }
                }
        }
        // Listeners are attached only under 0x8, not on setViewModel. That is enough because each
        // callback reads mViewModel at click time and so follows a replaced view model.
        if ((dirtyFlags & 0x8L) != 0) {

            this.feedback.setOnClickListener(mCallback11);
            this.subsSelectCloseButton.setOnClickListener(mCallback10);
            this.subsSelectSignin.setOnClickListener(mCallback12);
            this.subscribeButton.setOnClickListener(mCallback13);
        }
        // All offer-driven views are written together because they share mask 0xc. Each radio
        // button gets its title, price and intro price through the SubscriptionBindings helpers,
        // plus its product id through setSku.
        if ((dirtyFlags & 0xcL) != 0) {

            // The feedback text goes through setHtmlText, which also receives the subs_feedback
            // string resource besides product 0's feedbackText.
            com.alravik.android.news.features.subscription_selection.SubscriptionBindings.setHtmlText(this.feedback, viewModelOfferProductsZerofeedbackText, this.feedback.getResources().getString(R.string.subs_feedback));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.header, viewModelOfferProductsZeroheaderText);
            this.mboundView1.setVisibility(viewModelIsBlockerViewVISIBLEViewGONE);
            com.alravik.android.news.features.subscription_selection.SubscriptionBindings.setIntroPriceText(this.premiumAnnual, viewModelOfferProductsTwointroPricingText1);
            com.alravik.android.news.features.subscription_selection.SubscriptionBindings.setPriceText(this.premiumAnnual, viewModelOfferProductsTwopricingText2);
            this.premiumAnnual.setSku(viewModelOfferProductsTwosubscriptionProductId);
            com.alravik.android.news.features.subscription_selection.SubscriptionBindings.setTitleText(this.premiumAnnual, viewModelOfferProductsTwotitleText2);
            com.alravik.android.news.features.subscription_selection.SubscriptionBindings.setIntroPriceText(this.premiumMonthly, viewModelOfferProductsZerointroPricingText1);
            com.alravik.android.news.features.subscription_selection.SubscriptionBindings.setPriceText(this.premiumMonthly, viewModelOfferProductsZeropricingText1);
            this.premiumMonthly.setSku(viewModelOfferProductsZerosubscriptionProductId);
            com.alravik.android.news.features.subscription_selection.SubscriptionBindings.setTitleText(this.premiumMonthly, viewModelOfferProductsZerotitleText);
            com.alravik.android.news.features.subscription_selection.SubscriptionBindings.setIntroPriceText(this.premiumPlusAnnual, viewModelOfferProductsThreeintroPricingText);
            com.alravik.android.news.features.subscription_selection.SubscriptionBindings.setPriceText(this.premiumPlusAnnual, viewModelOfferProductsThreepricingText);
            this.premiumPlusAnnual.setSku(viewModelOfferProductsThreesubscriptionProductId);
            com.alravik.android.news.features.subscription_selection.SubscriptionBindings.setTitleText(this.premiumPlusAnnual, viewModelOfferProductsThreetitleText);
            com.alravik.android.news.features.subscription_selection.SubscriptionBindings.setIntroPriceText(this.premiumPlusMonthly, viewModelOfferProductsOneintroPricingText2);
            com.alravik.android.news.features.subscription_selection.SubscriptionBindings.setPriceText(this.premiumPlusMonthly, viewModelOfferProductsOnepricingText1);
            this.premiumPlusMonthly.setSku(viewModelOfferProductsOnesubscriptionProductId);
            com.alravik.android.news.features.subscription_selection.SubscriptionBindings.setTitleText(this.premiumPlusMonthly, viewModelOfferProductsOnetitleText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryBody, viewModelOfferProductsZerobulletedDescriptionText1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primarySubheader, viewModelOfferProductsZerosubheaderText1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sale, viewModelOfferProductsZerosaleText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryBody, viewModelOfferProductsOnebulletedDescriptionText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondarySubheader, viewModelOfferProductsOnesubheaderText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.special, viewModelOfferProductsZerospecialText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subsMultiCancel, viewModelOfferProductsZerocancelText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subsSelectSignin, viewModelOfferProductsZerosigninText);
        }
        // Enabled state and text are written under separate masks, so a change in one LiveData
        // rewrites only its own property on the button.
        if ((dirtyFlags & 0xeL) != 0) {

            this.subscribeButton.setEnabled(viewModelSubscribeButtonEnabledGetValue);
        }
        // The text comes from the button-text LiveData value read above, or stays null when there
        // is no view model or no value.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subscribeButton, viewModelSubscribeButtonTextGetValue);
        }
    }
    // callback impls
    private void _internalCallbackOnClick3(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // mViewModel is read once into a local so the null check and the call use the same
        // reference even if setViewModel runs in between. A sign-in click (source id 3) with no
        // view model does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onSignIn();
        }
    }
    /**
     * Source id 1, the close button: forwards to onCancel when a view model is set and otherwise
     * ignores the click.
     */
    private void _internalCallbackOnClick1(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel viewModel = mViewModel;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onCancel();
        }
    }
    /**
     * Source id 4, the subscribe button: forwards to onMultiSubscribeClick when a view model is
     * set.
     */
    private void _internalCallbackOnClick4(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onMultiSubscribeClick();
        }
    }
    /**
     * Source id 2, the feedback text: forwards to onFeedback when a view model is set.
     */
    private void _internalCallbackOnClick2(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel viewModel = mViewModel;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onFeedback();
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Routes by the source id fixed when each OnClickListener was built. Ids outside 1 to 4
        // fall through with no action.
        switch(sourceId) {
            case 2: {
                // trigger user's callback
                _internalCallbackOnClick2(sourceId, callbackArg_0);
                break;
            }
            case 3: {
                // trigger user's callback
                _internalCallbackOnClick3(sourceId, callbackArg_0);
                break;
            }
            case 4: {
                // trigger user's callback
                _internalCallbackOnClick4(sourceId, callbackArg_0);
                break;
            }
            case 1: {
                // trigger user's callback
                _internalCallbackOnClick1(sourceId, callbackArg_0);
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.subscribeButtonText
        flag 1 (0x2L): viewModel.subscribeButtonEnabled
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.isBlocker() ? View.VISIBLE : View.GONE
        flag 5 (0x20L): viewModel.isBlocker() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
