/*
 * Hosts the e-edition screen as a Compose view inside a fragment, with a search entry in the
 * options menu and a set-as-home-screen prompt. onCreate runs first: it checks the deep-link query
 * for a migration campaign, which may send the user to onboarding, and then builds the
 * storage-permission manager. onCreateView depends on that manager, forwards its permission status
 * to the view model, passes the former-print-user flag along, and hands both view models and the
 * manager to the composable screen. Back navigation is answered by the view model.
 */
package com.alravik.android.news.features.e_edition

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.alravik.android.configuration.impl.DefaultHomeOption
import com.alravik.android.configuration.impl.DefaultHomeOptionRecommend
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.news.R
import com.alravik.android.news.features.base.news.SectionNewsListFragment
import com.alravik.android.news.features.base.utils.WinbackUtils
import com.alravik.android.news.features.base.view.SetAsHomeScreenModalViewModel
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.onboarding.ActivityOnBoard
import com.alravik.android.news.features.subscription_selection.ActivitySubscriptionSelection
import com.alravik.android.news.settings.home_selection.DefaultHomeServiceImpl
import com.alravik.android.utils.PermissionManager
import com.alravik.android.utils.StringTags
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class EEditionFragment : Hilt_EEditionFragment() {
    private val viewModel: EEditionViewModel by viewModels()
    /**
     * Set only when the hosting activity implements the interface, so otherwise search clicks do
     * nothing.
     */
    private var listener: SectionNewsListFragment.SectionNewsListFragmentInteractionListener? = null

    private lateinit var externalStoragePermissionManager: PermissionManager

    @Inject
    lateinit var analyticsService: IAnalyticsService

    /**
     * Resolved once when the fragment is constructed, and null when no home option exists for
     * "e-edition".
     */
    private val homeOption: DefaultHomeOption? = DefaultHomeServiceImpl.getHomeOption("e-edition")
    /**
     * The factory gets a copy of homeOption with a default prompt filled in when recommend is
     * null, or null if homeOption is null. The lambda first runs when the Compose content reads
     * this property, after Hilt has injected analyticsService.
     */
    private val setAsHomeScreenModalViewModel: SetAsHomeScreenModalViewModel by viewModels {
        SetAsHomeScreenModalViewModel.provideFactory(
            homeOption?.copy(
                recommend = homeOption.recommend ?: DefaultHomeOptionRecommend(
                    999,
                    "Make the eNewspaper your home screen?",
                    "You'll start here when you open the app. It can be changed back anytime in Settings.",
                    "Okay",
                    "Not Now",
                    "enewspaperprompt",
                    "module_okay",
                    "module_dismiss"
                )
            ),
            analyticsService
        )
    }

    /**
     * Lets callers ask the view model whether the e-paper has its own back step to take.
     */
    fun canEPaperGoBack(): Boolean {
        return viewModel.canEPaperGoBack()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.top_stories_fragment_menu, menu)
    }

    /**
     * The search item is shown only when the app config enables search. Its icon follows the
     * stored night-mode preference, and a missing item is skipped through the safe calls.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val searchEnabled =
            ApplicationConfiguration.getAppConfig(requireContext()).searchConfig.searchEnabled()
        val menuItem = menu.findItem(R.id.search_the_app)
        menuItem?.isVisible = searchEnabled

        val nightModeEnabled = PreferencesManager.getNightModeEnabled(requireContext())
        val searchIcon = menu.findItem(R.id.search_the_app)
        searchIcon?.icon =
            ContextCompat.getDrawable(
                requireContext(),
                if (nightModeEnabled) {
                    R.drawable.ic_search_night
                } else {
                    R.drawable.ic_search_day
                }
            )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.search_the_app -> {
                // Returns true even when listener is null, so the event counts as handled either
                // way.
                listener?.onSearchIconClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is true only when the arguments hold a deep-link query that contains the campaign
        // string. Null arguments or a missing query give false.
        val isTecnaviaMigration =
            arguments?.getString(StringTags.DEEP_LINK_QUERY)?.contains("tecnavia_migration") == true
        if (isTecnaviaMigration) {
            // Store the campaign for analytics
            PreferencesManager.setStoreCampaign(requireContext(), "tecnavia_migration")
            analyticsService.gaStoreCampaignUserProp("tecnavia_migration")

            // Open onboarding directly
            val intent = Intent(requireContext(), ActivityOnBoard::class.java)
            intent.putExtra(StringTags.FORMER_PRINT_USER, true)
            requireActivity().startActivity(intent)
            // finish() does not return from onCreate, so the permission manager below is still
            // created.
            requireActivity().finish()
        }
        // This must run in onCreate because onCreateView reads this lateinit field, and reading it
        // unset would throw.
        externalStoragePermissionManager = PermissionManager(
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE,
            caller = this,
            activity = requireActivity()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without this call, the menu callbacks above are never invoked for this fragment.
        setHasOptionsMenu(true)
        if (requireActivity() is SectionNewsListFragment.SectionNewsListFragmentInteractionListener) {
            listener = requireActivity() as SectionNewsListFragment.SectionNewsListFragmentInteractionListener
        }

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed. A
        // null status would throw at the !!.
        externalStoragePermissionManager.liveData.observe(viewLifecycleOwner) { status ->
            viewModel.permissionUpdated(status!!)
        }
        // Absent arguments or an absent key both give false.
        viewModel.isFormerPrintUser(arguments?.getBoolean(StringTags.FORMER_PRINT_USER) ?: false)
        return ComposeView(requireContext()).apply {
            setContent {
                EEditionComposables.EEditionScreen(
                    viewModel = viewModel,
                    setAsHomeScreenModalViewModel = setAsHomeScreenModalViewModel,
                    permissionManager = externalStoragePermissionManager,
                    onAcceptOffer = remember {
                        ({
                            // The "e-edition" entry point is passed through WinbackUtils before
                            // the subscription preview opens.
                            ActivitySubscriptionSelection.showPreview(
                                requireActivity(),
                                entryPoint = WinbackUtils.winbackAdjustedEntryPoint(
                                    context = requireContext(),
                                    entryPoint = "e-edition"
                                )
                            )
                        })
                    },
                    fragmentManager = childFragmentManager,
                )
            }
        }
    }
}
