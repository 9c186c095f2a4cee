/*
 * Shows a paged Compose tutorial for the e-edition, built from the pages in
 * EEditionConfig.tutorial, and takes over the activity's bottom navigation bar while the tutorial
 * is visible. The static shouldShow decides whether the tutorial should appear, and onCreate
 * records it as seen. onCreateView swaps the bar's selection listener for a no-op and adds touch
 * listeners that hand control back when the user taps a tab. As pages change, the fragment toggles
 * whether the bar's items can be checked and selects the tab each page describes. onPause undoes
 * the takeover by clearing the touch listeners, restoring the activity's listener and making items
 * checkable again.
 */
package com.alravik.android.news.features.e_edition

import android.content.res.ColorStateList
import android.graphics.Color.parseColor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.alravik.android.configuration.impl.EEditionConfig
import com.alravik.android.news.R
import com.alravik.android.news.features.base.news.SectionNewsListFragment
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView

class EEditionTutorialFragment : Fragment() {

    private var listener: SectionNewsListFragment.SectionNewsListFragmentInteractionListener? = null
    private var navigationBar: BottomNavigationView? = null
    private var iconColorState: ColorStateList? = ColorStateList(arrayOf(), IntArray(2))
    private var textColorState: ColorStateList? = ColorStateList(arrayOf(), IntArray(2))
    private val forYouEnabled = ApplicationConfiguration.getAppConfig(context).isForYouFrontEnabled

    data class EEditionTutorialPageModel(
        @DrawableRes val imageResourceId: Int,
        val text: AnnotatedString,
        val textColor: Color
    )

    /**
     * A lambda, so the list is rebuilt from config on each call. The second config page is dropped
     * on tablets or when For You is off. For example, three config pages on a tablet give two
     * models, and the e-paper page then sits at pager index 1.
     */
    private val pages = { buildList {
        EEditionConfig.tutorial.pages.forEachIndexed { index, page ->
            if(index == 1 && (resources.getBoolean(R.bool.isTablet) || !forYouEnabled)) return@forEachIndexed

            val text = createAnnotatedText(page.message.spans, page.message.text, SpanStyle(fontWeight = FontWeight.W700))
            // The image is chosen by config index, not by position in the output list, so a
            // skipped page does not shift which image later pages get.
            val image = when(index) {
                0 -> R.drawable.e_edition_tut_new_nav
                1 -> R.drawable.e_edition_tut_your_topics
                else -> R.drawable.e_edition_tut_epaper
            }

            // parseColor throws IllegalArgumentException on a color string it cannot parse.
            add(
                EEditionTutorialPageModel(image, text, Color(parseColor(page.message.textColor)))
            )
        }
    }
    }

    companion object {
        /**
         * Returns true in two cases. The first is when the tutorial is enabled, the app has been
         * updated since install and the tutorial has not been seen. The second is when navigation
         * is already on the tutorial destination. Any exception, such as no nav host being found,
         * falls through to the false path.
         */
        fun shouldShow(context: AppCompatActivity): Boolean {
            try {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                val hasSeenTutorial = PreferencesManager.getEEditionTutorialShown(context)

                val currentNavigationDestination = Navigation.findNavController(context, R.id.my_nav_host_fragment).currentDestination

                if(
                    EEditionConfig.tutorial.enabled &&
                    packageInfo.lastUpdateTime > packageInfo.firstInstallTime &&
                    !hasSeenTutorial) {
                    return true
                }
                else if(currentNavigationDestination?.id == R.id.e_edition_tutorial) {
                    return true;
                }
            } catch (e: java.lang.Exception) {}

            // Every false result marks the tutorial as seen, so a fresh install never shows it
            // after later updates either.
            PreferencesManager.setEEditionTutorialShown(context, true)
            return false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Once created, the first condition in shouldShow can no longer return true.
        PreferencesManager.setEEditionTutorialShown(requireContext(), true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.top_stories_fragment_menu, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        //determine whether search should be enabled and set visibility of search menu item
        val searchEnabled = ApplicationConfiguration.getAppConfig(this.requireContext()).searchConfig.searchEnabled()
        var searchItem = menu.findItem(R.id.search_the_app)
        // Search visibility comes from the app's search config.
        if(searchItem != null) {
            searchItem.setVisible(searchEnabled)
        }

        val nightModeEnabled = PreferencesManager.getNightModeEnabled(requireContext())

        //set search icon
        searchItem = menu.findItem(R.id.search_the_app)
        if(searchItem != null) {
            // The icon is picked from the stored night-mode preference, not the current theme.
            searchItem.setIcon(
                ContextCompat.getDrawable(
                    requireContext(),
                    if(nightModeEnabled) R.drawable.ic_search_night else R.drawable.ic_search_day
                )
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The click is consumed even when no listener is attached.
        return if(item.itemId == R.id.search_the_app){
            //pass search button click to the hosting activity
            listener?.onSearchIconClicked()

            true
        } else
            super.onOptionsItemSelected(item)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setHasOptionsMenu(true)

        val parentActivity = requireActivity()
        // If the activity doesn't implement the interface, search clicks do nothing.
        if (parentActivity is SectionNewsListFragment.SectionNewsListFragmentInteractionListener) {
            listener = parentActivity
        }

        navigationBar = requireActivity().findViewById(R.id.navigation_bar)
        iconColorState = navigationBar?.itemIconTintList
        textColorState = navigationBar?.itemTextColor

        // The no-op listener returns true, so selections made by the tutorial still show on the
        // bar without the activity navigating.
        navigationBar?.setOnItemSelectedListener { true }

        // Runs on a user's touch of a tab. It restores the activity's listener, removes this
        // item's touch listener and forwards the selection. It returns false so the touch isn't
        // consumed and the bar still handles the tap.
        fun onNavigationTouched(item: MenuItem): Boolean {
            setCheckable(true)

            val navListener = resetNavListener()

            navigationBar?.setItemOnTouchListener(item.itemId, null)

            navListener?.onNavigationItemSelected(item)

            return false
        }

        // The loop runs zero times when the activity has no navigation bar.
        for(i in 0 until (navigationBar?.menu?.size() ?: 0)) {
            val item = navigationBar?.menu?.getItem(i)

            item?.let {
                navigationBar?.setItemOnTouchListener(item.itemId) { _, _ -> onNavigationTouched(item) }
            }
        }


        return ComposeView(requireContext()).apply {
            setContent {
                EEditionTutorial(
                    pages = pages(),
                    onPageChanged = { index ->
                        when (index) {
                            // On phones where the isUsat flag is set, page 1 highlights the For
                            // You tab. Otherwise it highlights the e-edition tab.
                            1 -> {
                                setCheckable(true)

                                if(!resources.getBoolean(R.bool.isTablet) && resources.getBoolean(R.bool.isUsat)) {
                                    navigationBar?.selectedItemId = R.id.for_you_tab
                                } else {
                                    navigationBar?.selectedItemId = R.id.e_edition_tab
                                }
                            }

                            2 -> {
                                setCheckable(true)
                                navigationBar?.selectedItemId = R.id.e_edition_tab
                            }

                            else -> setCheckable(false)
                        }
                    },
                    onEditionClicked = {
                        resetNavListener()
                        setCheckable(true)

                        (requireActivity() as? ActivityNavigation)?.also {
                            // The real listener is restored before navigating, so the bar responds
                            // normally afterwards.
                            it.navigateToTargetFragment(R.id.e_edition_tab)
                        }
                    },
                    onHomeClicked = {
                        resetNavListener()
                        setCheckable(true)

                        (activity as? ActivityNavigation)?.navigateToHome()
                    },
                    backgroundColor = Color(parseColor(EEditionConfig.tutorial.background.color))
                )
            }
        }
    }

    /**
     * If the user leaves without touching the bar, this is what puts the bar back in working
     * order.
     */
    override fun onPause() {
        super.onPause()

        for(i in 0 until (navigationBar?.menu?.size() ?: 0)) {
            val item = navigationBar?.menu?.getItem(i)

            item?.let {
                navigationBar?.setItemOnTouchListener(item.itemId, null)
            }
        }

        resetNavListener()

        setCheckable(true)
    }

    private fun setCheckable(checkable: Boolean) {
        // Group 0 is set exclusive. Making it non-checkable lets the first page show no tab as
        // selected.
        navigationBar?.menu?.setGroupCheckable(0, checkable, true)
    }

    /**
     * Gives the bar back to the activity when the activity implements the listener, and returns
     * that activity, or null otherwise.
     */
    private fun resetNavListener(): NavigationBarView.OnItemSelectedListener? {
        val parentActivity = activity
        return if(parentActivity is NavigationBarView.OnItemSelectedListener) {
            navigationBar?.setOnItemSelectedListener(parentActivity)
            parentActivity
        } else {
            null
        }

    }
}
