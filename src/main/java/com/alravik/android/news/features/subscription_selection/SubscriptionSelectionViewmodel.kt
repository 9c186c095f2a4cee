/*
 * Holds the state of a subscription-selection screen and exposes it through LiveData for the
 * screen to observe. setupOffer stores the offer and records whether it has more than one product.
 * The click handlers each publish an Event-wrapped value. A radio selection switches the subscribe
 * button from its initial disabled "Select a Package" state to the first product's button text.
 */
package com.alravik.android.news.features.subscription_selection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.utils.SubscriptionMessagingHelper
import com.alravik.android.utils.Event

class SubscriptionSelectionViewmodel : ViewModel() {
    /**
     * Must be assigned through setupOffer before onRadioSelected runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var offer: SubscriptionMessagingHelper.OfferModel

    var isUpsell = false
    var isWinback = false
    var hasSecondary = false
    var hideSecondaryBullets = false

    var isBlocker = false

    /**
     * Every emitter below assigns value directly, which LiveData allows only on the main thread.
     */
    private val _subscribeAction = MutableLiveData<Event<String>>()
    val subscribeAction: LiveData<Event<String>>
        get() = _subscribeAction
    private val _multiSubscribeAction = MutableLiveData<Event<Boolean>>()
    val multiSubscribeAction: LiveData<Event<Boolean>>
        get() = _multiSubscribeAction
    private val _subscribeButtonText = MutableLiveData<String>("Select a Package")
    val subscribeButtonText: LiveData<String>
        get() = _subscribeButtonText
    private val _subscribeButtonEnabled = MutableLiveData<Boolean>(false)
    val subscribeButtonEnabled: LiveData<Boolean>
        get() = _subscribeButtonEnabled
    private val _feedbackAction = MutableLiveData<Event<Boolean>>()
    val feedbackAction: LiveData<Event<Boolean>>
        get() = _feedbackAction
    private val _signInAction = MutableLiveData<Event<Boolean>>()
    val signInAction: LiveData<Event<Boolean>>
        get() = _signInAction
    private val _cancelAction = MutableLiveData<Event<Boolean>>()
    val cancelAction: LiveData<Event<Boolean>>
        get() = _cancelAction

    /**
     * Only ever sets hasSecondary to true: a two-product offer sets it, while a one-product offer
     * leaves whatever value it already had.
     */
    fun setupOffer(offerModel: SubscriptionMessagingHelper.OfferModel) {
        offer = offerModel
        if (offer.products.size > 1) {
            hasSecondary = true
        }
    }

    /**
     * A null sku emits nothing, so observers receive no subscribe action for it.
     */
    fun onSubscribeClick(sku: String?) {
        sku?.let {
            _subscribeAction.value = Event(it)
        }

    }

    fun onMultiSubscribeClick() {
        _multiSubscribeAction.value = Event(true)
    }

    /**
     * Reads products[0], so the offer must hold at least one product; an empty list throws
     * IndexOutOfBoundsException.
     */
    fun onRadioSelected() {
        _subscribeButtonText.value = offer.products[0].buttonText.toString()
        _subscribeButtonEnabled.value = true
    }

    fun onFeedback() {
        _feedbackAction.value = Event(true)
    }

    fun onSignIn() {
        _signInAction.value = Event(true)
    }

    fun onCancel() {
        _cancelAction.value = Event(true)
    }

    fun onClose() {
        AnalyticsUtility.setRoadblockName("")
    }
}
