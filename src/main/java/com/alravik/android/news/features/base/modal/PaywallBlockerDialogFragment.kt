/*
 * Dialog that hosts a paywall blocker view and relays its subscribe, sign-in and create-account
 * taps to the target fragment set by the caller, then dismisses itself. onCreateView makes this
 * fragment the view's interaction handler, fills the view from the app configuration and records
 * the subscribe label in buttonText. If there is no target fragment, or it does not implement
 * PaywallView.InteractionHandler, the safe cast skips the relay and each tap only dismisses.
 */
package com.alravik.android.news.features.base.modal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.alravik.android.news.R
import com.alravik.android.news.features.base.view.PaywallBlockerModal
import com.alravik.android.news.features.base.view.PaywallView
import com.alravik.android.news.features.configuration.ApplicationConfiguration

class PaywallBlockerDialogFragment : DialogFragment(), PaywallView.InteractionHandler {

    var buttonText = ""

    override fun onStart() {
        super.onStart()
        // Wraps the content rather than filling the screen; the window is available once started.
        dialog?.window?.run {
            setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.paywall_blocker_dialog, container, false)
        (rootView.findViewById<View>(R.id.paywall_blocker_modal) as PaywallBlockerModal).run {
            setInteractionHandler(this@PaywallBlockerDialogFragment)
            setData(PaywallBlockerModal.ViewModel.Mapper.map(ApplicationConfiguration.getAppConfig(this@PaywallBlockerDialogFragment.context).fireFlyConfig, true, false, true, rootView.context))
            buttonText = paywallView.binding.paywallViewModel?.subscribe as String
        }

        return rootView
    }

    /**
     * Relays every argument to the target except roadblockName, which is passed as an empty
     * string, then dismisses.
     */
    override fun onSubscribeClicked(
        analyticsKey: String?,
        isPopupNeeded: Boolean,
        screenName: String,
        roadblockName: String,
        entryPoint: String
    ) {
        (targetFragment as? PaywallView.InteractionHandler)?.onSubscribeClicked(
            analyticsKey,
            isPopupNeeded,
            screenName,
            "",
            entryPoint
        )
        dismiss()
    }

    override fun onSignInClicked(analyticsKey: String?, screenName: String) {
        (targetFragment as? PaywallView.InteractionHandler)?.onSignInClicked(analyticsKey, screenName)
        dismiss()
    }

    override fun onCreateAccountClicked(analyticsKey: String?, trackingQsps: String?, screenName: String) {
        (targetFragment as? PaywallView.InteractionHandler)?.onCreateAccountClicked(
            analyticsKey,
            trackingQsps,
            screenName
        )
        dismiss()
    }
}
