/*
 * Holds what the login alert's buttons do for the owning activity. The negative button sets
 * cancelledLiveData to true. The positive button starts the subscription login on a background
 * dispatcher.
 */
package com.alravik.android.news.features.subscriptions.subscriberLoginAlert

import android.content.Context
import android.content.DialogInterface
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alravik.android.subscriptions.SubscriptionManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SubscriberLoginAlertViewModel : ViewModel() {

    private val cancelledMutableLiveData = MutableLiveData(false)

    val cancelledLiveData: LiveData<Boolean> = cancelledMutableLiveData

    fun handleDialogButton(
        button: Int,
        context: Context,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {
        // Other button codes, such as the neutral button, change nothing.
        when (button) {
            // postValue works from any thread, and observers receive the value on the main thread.
            DialogInterface.BUTTON_NEGATIVE -> cancelledMutableLiveData.postValue(true)
            DialogInterface.BUTTON_POSITIVE -> viewModelScope.launch(dispatcher) {
                SubscriptionManager.launchLogin(context, null, null)
            }
        }
    }
}
