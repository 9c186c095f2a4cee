/*
 * Turns GupListener callbacks into stored user state, access refreshes and tracker events, chosen
 * by the ActionType given at construction. Success saves the user and refreshes access, syncs the
 * latest purchase for a user previously stored without a guid, then fires account-created and
 * sign-in events. Errors clear login data, refresh access and report a failure for the matching
 * action.
 */
package com.alravik.android.subscriptions

import com.alravik.android.content.gup.entities.GupUser

class SubscriptionGupListener(
    private val subscriptionManager: SubscriptionManager,
    val trackers: ArrayList<SubscriptionTracker>,
    val type: ActionType,
    val featureName: String?,
    val onAuthenticated: () -> Unit
) : GupListener {
    private val subscriptionStore = subscriptionManager.subscriptionStore

    override fun onSuccess(user: GupUser, jsonUser: String, featureName: String?) {
        // Checked before saveUserData stores the new user, so it reflects the data stored earlier
        // for this feature.
        val isNewUser: Boolean = (subscriptionStore.getUserData(featureName)?.guid == null)

        subscriptionManager.saveUserData(user, jsonUser, featureName)
        subscriptionStore.updateSubscriptionAccess()
        // a user without a guid yet gets access activated for the most recent purchase
        if (isNewUser) {
            subscriptionStore.getMostRecentPurchase(featureName)?.let {
                subscriptionManager.syncAccessSubscription(
                    user = user,
                    purchase = it,
                    listener = GupUserUpdateListener(subscriptionManager, it, featureName)
                )
            }
        }

        // Fire appropriate event based on type
        if (user.isNewlyCreated && type == ActionType.CREATE_ACCOUNT) {
            // Reads the guid with no feature name, after saveUserData has run.
            subscriptionStore.getUserData()?.guid?.let { guid ->
                Gup.postAccountCreatedEvent(guid)
            }

            val featureUaid = subscriptionManager.featureUaid?.get(featureName)
            trackers.forEach { tracker ->
                tracker.onAccountCreated(user.fireflyUserIdString, subscriptionManager.applicationContext, featureUaid)
            }
        }

        // Runs on every success with a non-null fireflyUserIdString, so a newly created account
        // fires onAccountCreated and then onSignInSuccess too.
        user.fireflyUserIdString?.let { fireflyUserId ->
            val featureUaid = subscriptionManager.featureUaid?.get(featureName)
            trackers.forEach { tracker ->
                tracker.onSignInSuccess(fireflyUserId, subscriptionManager.applicationContext, featureUaid)
            }
        }
    }

    override fun onAuthenticated(llSessionKey: String?, sessionKey: String?) {
        subscriptionStore.saveUserLoginData(llSessionKey, sessionKey)
        onAuthenticated.invoke()
    }

    /**
     * A true failOpen also calls SubscriptionStore.gupFailOpen before login data is deleted and
     * access refreshed.
     */
    override fun onError(failOpen: Boolean, isNetworkError: Boolean) {
        if (failOpen) {
            SubscriptionStore.gupFailOpen()
        }

        subscriptionManager.deleteUserLoginData()
        subscriptionStore.updateSubscriptionAccess()

        // Fire appropriate event based on type
        if (type == ActionType.REQUEST_USER || type == ActionType.LOGIN) {
            trackers.forEach { tracker ->
                tracker.onSignInFailed(
                    subscriptionManager.applicationContext,
                    isNetworkError,
                    failOpen
                )
            }
        }

        // ACTIVATE_ACCESS matches neither branch, so its errors fire no tracker event.
        if (type == ActionType.CREATE_ACCOUNT) {
            trackers.forEach { tracker ->
                tracker.onCreateAccountFailed(
                    subscriptionManager.applicationContext,
                    failOpen
                )
            }
        }
    }

    /**
     * Cancellation changes no state and fires no tracker event.
     */
    override fun onCancel() {}

    enum class ActionType {
        ACTIVATE_ACCESS,
        CREATE_ACCOUNT,
        LOGIN,
        REQUEST_USER
    }
}
