/*
 * Callback for a create-account prompt; the sealed Event lists its three outcomes.
 */
package com.alravik.android.news.features.base

interface CreateAccountCTAListener {

    fun onEvent(event: Event)

    sealed class Event {
        object SignInEvent : Event()
        object CreateAccountEvent : Event()
        object DismissEvent : Event()
    }
}
