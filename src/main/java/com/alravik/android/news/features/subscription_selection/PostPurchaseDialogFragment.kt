/*
 * Shows the onboarding account view after a purchase, filling its texts from the "post-purchase"
 * expression of the "onboarding-account" module. It wires create-account, sign-in and close
 * buttons, and each one closes the screen afterwards. PostPurchaseHandler is the entry point: it
 * adds a fresh instance into the activity's content container. Closing depends on the host: inside
 * an ActivityNavigation the fragment dismisses itself, otherwise the whole activity finishes.
 */
package com.alravik.android.news.features.subscription_selection

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import com.alravik.android.configuration.entities.AtomsConfig
import com.alravik.android.configuration.impl.AtomsModule
import com.alravik.android.news.databinding.OnboardingAccountViewBinding
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.utils.toHtml
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.subscriptions.SubscriptionPostPurchaseHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class PostPurchaseDialogFragment : Hilt_PostPurchaseDialogFragment() {

    companion object {
        /**
         * Key of the expression looked up inside the "onboarding-account" module.
         */
        const val POST_PURCHASE = "post-purchase"
        const val TAG = "PostPurchaseDialogFragment"
    }

    @Inject
    lateinit var atomsConfig: AtomsConfig

    private var _binding: OnboardingAccountViewBinding? = null
    /**
     * Valid only after onCreateView has assigned _binding; earlier access throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with the context's inflater and no parent; the root becomes this fragment's
        // view.
        _binding = OnboardingAccountViewBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    /**
     * If the module or expression is absent, no text is replaced and no click listeners are set,
     * so the buttons do nothing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (atomsConfig.modules["onboarding-account"] as AtomsModule?)?.expressions?.get(POST_PURCHASE)?.let { expression ->
            with(binding) {
                header.text = expression.header.toHtml()
                subheader.text = expression.subheader.toHtml()
                body.text = expression.body.toHtml()
                positiveButton.text = expression.positiveButton.toHtml()
                signin.text = expression.signin.toHtml()
                title.text = expression.title.toHtml()
                special.text = expression.special.toHtml()
                negativeButton.text = expression.negativeButton.toHtml()

                // Launching first and closing afterwards keeps requireContext valid while the
                // fragment is still attached.
                positiveButton.setOnClickListener {
                    SubscriptionManager.launchCreateAccount(requireContext())
                    dismissDialog()
                }
                signin.setOnClickListener {
                    SubscriptionManager.launchLogin(requireContext())
                    dismissDialog()
                }

                // The negative button is forced visible whatever its layout default is.
                negativeButton.visibility = View.VISIBLE
                negativeButton.setOnClickListener {
                    dismissDialog()
                }
            }
        }
    }

    private fun dismissDialog() {
        // With a null activity neither branch acts.
        if (activity is ActivityNavigation) dismiss()
        else activity?.finish()
    }

    object PostPurchaseHandler : SubscriptionPostPurchaseHandler {
        /**
         * The cast requires an AppCompatActivity host; any other Activity throws
         * ClassCastException.
         */
        override fun showPostPurchase(activity: Activity) {
            (activity as AppCompatActivity).supportFragmentManager.apply {
                // Returns from showPostPurchase without adding anything once the fragment manager
                // is destroyed.
                if (this.isDestroyed) return

                // Adds a new instance into the activity's content container with the open
                // transition.
                beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .add(android.R.id.content, PostPurchaseDialogFragment())
                    .commit()
            }
        }
    }
}
