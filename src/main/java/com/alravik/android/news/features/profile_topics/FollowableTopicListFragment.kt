/*
 * Shows a frameless dialog listing topics the user can follow. After a follow it shows a custom
 * snackbar with a notifications switch, and when the user must log in it offers a bottom-sheet
 * sign-in prompt. onCreate fetches an activity-scoped view model, onCreateView stores the binding,
 * and onViewCreated connects the listener and the list adapter. Adapter events go through
 * AdapterInterfaceIml to view-model calls, the snackbar, the bottom sheet or activity navigation.
 * The fragment and its inner classes share two pieces of state. One is binding, which exists only
 * after onCreateView. The other is snackBarBinding, which is replaced each time a snackbar is
 * built.
 */
package com.alravik.android.news.features.profile_topics

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.Switch
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.alravik.android.configuration.entities.FollowableTopicConfig
import com.alravik.android.content.gup.entities.GupSportsPlusTopicPrefs
import com.alravik.android.news.databinding.FragmentFollowableTopicListBinding
import com.alravik.android.news.databinding.TopicNotificationsSnackBarBinding
import com.alravik.android.news.features.base.CreateAccountCTAListener
import com.alravik.android.news.features.base.NavigationListener
import com.alravik.android.news.features.base.utils.SportsPlusGupTopicUtils
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.ui.fragment.UserGupTopicViewModel
import com.alravik.android.subscriptions.SubscriptionManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar

class FollowableTopicListFragment : DialogFragment() {

    /**
     * Lazy, so the binding already exists when this is first reached from a login or prompt event.
     * The CTA listener and event values are set only on this first access, so the sheet's buttons
     * respond only after the prompt has been opened once.
     */
    val bottomSheetBehavior: BottomSheetBehavior<FrameLayout> by lazy {
        initCreateAccountCTA()
        BottomSheetBehavior.from(binding.bottomSheet.createAccountCta)
    }

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentFollowableTopicListBinding
    /**
     * Stays null until the first snackbar is built, and each getSnackBar call replaces it. The
     * switch listener and follow handling therefore act on the newest snackbar's binding.
     */
    private var snackBarBinding: TopicNotificationsSnackBarBinding? = null
    /**
     * Stays null if onCreate runs with no activity; every use is null-safe, so view-model calls
     * are then skipped silently.
     */
    private var viewModel: UserGupTopicViewModel? = null

    // Replaces the default snackbar content with the topic notifications layout
    fun getSnackBar(): Snackbar {
        // The duration is 5000 milliseconds. The text is empty because the default content views
        // are removed below.
        val snackBar = Snackbar.make(binding.root, "", 5_000)
        val view = snackBar.view as ViewGroup
        // Removing the default views and padding lets the inflated layout fill the snackbar to its
        // edges.
        view.removeAllViews()
        view.setPadding(0, 0, 0, 0)
        snackBarBinding = TopicNotificationsSnackBarBinding.inflate(
                LayoutInflater.from(requireContext()), null, false)
        snackBarBinding?.setOnCheckedChangeListener(FollowableTopicListListener())
        view.addView(snackBarBinding?.root)
        return snackBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Widget_Holo_Light)
        // Scoping to the activity shares one view model instance with the activity's other
        // fragments.
        activity?.let { viewModel = ViewModelProvider(it).get(UserGupTopicViewModel::class.java) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = FragmentFollowableTopicListBinding.inflate(inflater, container, false).run {
        binding = this
        binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setFollowableTopicListListener(FollowableTopicListListener())
        // The adapter interface reads its topic configs and user prefs once at construction, so
        // the list reflects their state at view creation.
        binding.elvFollowableTopicsList.setAdapter(FollowableTopicAdapter(AdapterInterfaceIml()))
    }

    private fun initCreateAccountCTA() {
        binding.bottomSheet.setListener(CreateAccountCTAListenerImpl())
        binding.bottomSheet.createAccountEvent = CreateAccountCTAListener.Event.CreateAccountEvent
        binding.bottomSheet.signInEvent = CreateAccountCTAListener.Event.SignInEvent
        binding.bottomSheet.dismissEvent = CreateAccountCTAListener.Event.DismissEvent
    }

    companion object {
        fun newInstance() = FollowableTopicListFragment()
    }

    inner class FollowableTopicListListener : CompoundButton.OnCheckedChangeListener {
        fun onDismiss() = dismiss()

        /**
         * Mirrors the switch into the binding, then updates notifications for the snackbar's
         * topic; with no topic set, only the mirror happens.
         */
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            snackBarBinding?.setIsChecked(isChecked)
            snackBarBinding?.topic?.let {
                viewModel?.updateFollowedTopicStatus(SECTION, LOCATION, it, isChecked)
            }
        }

    }

    inner class AdapterInterfaceIml : FollowableTopicAdapter.AdapterInterface {
        override fun getContext(): Context = requireContext()
        override fun isLoggedIn(): Boolean = SubscriptionManager.isLoggedIn(requireContext())
        private val followableTopicConfigList: List<FollowableTopicConfig>? =
                ApplicationConfiguration.getAppConfig(getContext()).followableTopicConfigs?.filterNotNull()
        private val currentUserGupTopicPrefs: List<GupSportsPlusTopicPrefs> =
                SportsPlusGupTopicUtils.currentUserGupTopicPrefs
        override fun getFollowableTopicConfigList() = followableTopicConfigList
        override fun getCurrentUserGupTopicPrefs() = currentUserGupTopicPrefs

        override fun onEvent(event: FollowableTopicAdapter.AdapterInterface.Event) {
            when (event) {
                is FollowableTopicAdapter.AdapterInterface.Event.FollowEvent -> {
                    viewModel?.follow(SECTION, LOCATION, event.topicConfig, notificationOnByDefault = true, postValue = true)
                    // getSnackBar replaces snackBarBinding, so the topic and checked state must be
                    // set after it or they would land on the previous snackbar.
                    getSnackBar().show()
                    snackBarBinding?.topic = event.topicConfig
                    snackBarBinding?.setIsChecked(true)
                    // The switch starts on to match notificationOnByDefault in the follow call
                    // above.
                    snackBarBinding?.snackBarSwitch?.let { it.isChecked = true }
                }
                is FollowableTopicAdapter.AdapterInterface.Event.UnfollowEvent -> {
                    // Unfollowing needs a content tag id; topics without one are ignored.
                    event.topicConfig.contentTagId?.let {
                        viewModel?.unFollow(SECTION, LOCATION, it, postValue = true)
                    }
                }
                is FollowableTopicAdapter.AdapterInterface.Event.LoginCTA -> {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
                is FollowableTopicAdapter.AdapterInterface.Event.Navigate -> {
                    // activity may be null, and the is check then fails, so no navigation happens.
                    activity.let {
                        if (it is NavigationListener) {
                            it.onSectionClicked(event.navModule)
                        }
                    }
                }
            }
        }
    }

    inner class CreateAccountCTAListenerImpl : CreateAccountCTAListener {

        override fun onEvent(event: CreateAccountCTAListener.Event) {
            // Each button collapses the sheet; create-account and sign-in first launch the
            // matching subscription screen.
            when (event) {
                is CreateAccountCTAListener.Event.CreateAccountEvent -> {
                    SubscriptionManager.launchCreateAccount(requireContext(), "trackingQsps")
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
                is CreateAccountCTAListener.Event.SignInEvent -> {
                    SubscriptionManager.launchLogin(requireContext(), "trackingQsps")
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
                is CreateAccountCTAListener.Event.DismissEvent -> {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }

    }
}
