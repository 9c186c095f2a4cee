/*
 * Shows the subscriber-login alert from inside the view model's coroutine scope, so the launched
 * work is cancelled when the view model is cleared.
 */
package com.alravik.android.news.features.article

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alravik.android.news.features.subscriptions.subscriberLoginAlert.SubscriberLoginAlerter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ActivityArticleViewModel : ViewModel() {

    fun showAlert(
        subscriberLoginAlerter: SubscriberLoginAlerter,
        context: AppCompatActivity,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
    ) {
        // The work runs on IO by default, and a caller can pass a different dispatcher.
        viewModelScope.launch(dispatcher) {
            subscriberLoginAlerter.showAlert(context)
        }
    }
}
