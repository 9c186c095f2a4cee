/*
 * Hosts the settings screen. It reads an optional target from its arguments, inflates a layout
 * holding a SettingsView and registers itself as that view's callback. Crossword and debug
 * breaking-news actions then reach the activity-scoped navigation view model. While resumed, it
 * hides the toolbar settings gear through the host activity when that activity implements
 * SettingsGearToolbarListener.
 */
package com.alravik.android.news.features.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alravik.android.content.news.crosswords.entities.PuzzleArgs
import com.alravik.android.news.R
import com.alravik.android.news.features.base.SettingsGearToolbarListener
import com.alravik.android.news.features.front.ActivityNavigationViewModel
import com.alravik.android.utils.ParselyUtility
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SettingsFragment : Fragment(), SettingsFragmentCallback {

    private lateinit var settingsView: SettingsView
    private lateinit var viewModel: ActivityNavigationViewModel

    var settingsTarget: String? = null

    var listener: SettingsGearToolbarListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The target has to be read here, because onCreateView passes it on to the settings
            // view.
            settingsTarget = it.getString("SETTINGS_TARGET")
        }
    }

    override fun onResume() {
        super.onResume()
        // settingsView is lateinit and is set in onCreateView, which the lifecycle runs before
        // onResume.
        settingsView.onResume()
        listener?.hideSettingsGear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ParselyUtility.pause()

        val view = inflater.inflate(R.layout.fragment_settings, container, false)

        settingsView = view.findViewById(R.id.settings_view)

        settingsView.setTarget(settingsTarget)
        settingsView.setSettingsFragmentCallback(this)

        // Scoping to the activity returns the same instance that other activity-scoped callers
        // receive.
        viewModel = requireActivity().let {
            ViewModelProvider(it).get(ActivityNavigationViewModel::class.java)
        }

        return view
    }

    fun onBackPressed(): Boolean {
        return settingsView.onBackPressed()
    }

    override fun crosswordsSettingClicked() {
        viewModel.navigate(PuzzleArgs("/crossword/managenotifications"))
    }

    override fun loadDebugBreakingNews() {
        viewModel.loadDebugBreakingNews()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host does not implement the listener, so the gear calls are then
        // skipped.
        listener = context as? SettingsGearToolbarListener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

}
