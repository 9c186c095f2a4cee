/*
 * Shows the user's followed topic preferences as a reorderable list, with an empty state that
 * links to suggested topics. The topic list itself lives in
 * SportsPlusGupTopicUtils.currentUserGupTopicPrefs, and changes to it go through the
 * activity-scoped UserGupTopicViewModel. Add and remove callbacks from the view model are mirrored
 * into the adapter. After every change, binding.isEmpty is recomputed from the shared list.
 * Adapter events come back through AdapterInterfaceIml, which turns drag, unfollow and suggestion
 * taps into view model calls, an undo snackbar or the topic picker.
 */
package com.alravik.android.news.ui.fragment

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.common.ui.TypefaceSpan
import com.alravik.android.configuration.entities.FollowableTopicConfig
import com.alravik.android.content.gup.entities.GupSportsPlusTopicPrefs
import com.alravik.android.news.R
import com.alravik.android.news.databinding.FragmentUserGupTopicPrefsListBinding
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.SportsPlusGupTopicUtils
import com.alravik.android.news.features.profile_topics.FollowableTopicListFragment
import com.alravik.android.news.features.profile_topics.UserGupTopicPrefsAdapter
import com.google.android.material.snackbar.Snackbar

class UserGupTopicPrefsListFragment : Fragment() {

    private var viewModel: UserGupTopicViewModel? = null
    /**
     * Passed to Snackbar.make as a custom duration in milliseconds, so the undo action stays
     * available for five seconds.
     */
    private val undoTime = 5000
    /**
     * First assigned in onViewCreated; the init observer replaces it whenever the list switches
     * between empty and non-empty.
     */
    private lateinit var adapterUserGup :UserGupTopicPrefsAdapter

    lateinit var binding: FragmentUserGupTopicPrefsListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to the activity, so follow or unfollow changes made elsewhere
        // in the same activity reach these callbacks.
        activity?.run {
            viewModel = ViewModelProvider(this)[UserGupTopicViewModel::class.java]
            viewModel?.let {
                it.onCurrentUserGupTopicPrefsAdd { topic->
                    binding.isEmpty =  SportsPlusGupTopicUtils.currentUserGupTopicPrefs.isEmpty()
                    adapterUserGup.addTopic(topic)
                }
            }
            viewModel?.let {
                it.onCurrentUserGupTopicPrefsRemove { topic ->
                    binding.isEmpty =  SportsPlusGupTopicUtils.currentUserGupTopicPrefs.isEmpty()
                    adapterUserGup.removeTopic(topic)
                }
            }

        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentUserGupTopicPrefsListBinding.inflate(inflater, container, false)
        // LiveData only delivers values once the view lifecycle is started, which comes after
        // onViewCreated, so adapterUserGup is already assigned when this runs.
        SportsPlusGupTopicUtils.topicPrefsInitializedLiveData.observe(viewLifecycleOwner) { isDataInitialized ->
            val isEmpty = SportsPlusGupTopicUtils.currentUserGupTopicPrefs.isEmpty()
            if (binding.isEmpty != isEmpty){
                // A fresh AdapterInterfaceIml is built because its allow list and prefs list are
                // read only once, when it is constructed.
                adapterUserGup = UserGupTopicPrefsAdapter(AdapterInterfaceIml())
                binding.rvSpTopicsList.adapter = adapterUserGup
                binding.isEmpty = isEmpty
            }
            // Set on every emission, even when emptiness did not change and the adapter was kept.
            binding.isInitialized = isDataInitialized
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.isEmpty =  SportsPlusGupTopicUtils.currentUserGupTopicPrefs.isEmpty()
        binding.iEmptyTopicList.suggestedLink.setOnClickListener{
            displayFollowableTopicList()
        }
        val context = context
        binding.rvSpTopicsList.layoutManager = LinearLayoutManager(context)
        binding.rvSpTopicsList.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        // The adapter gets a new interface instance, which captures the prefs list as it is at
        // this point.
        adapterUserGup = UserGupTopicPrefsAdapter(AdapterInterfaceIml())
        binding.rvSpTopicsList.adapter = adapterUserGup
    }


    fun displayFollowableTopicList() {
        AnalyticsUtility.setScreenName("mytopics")
        AnalyticsUtility.gaSuggestedTopics(requireContext(),"sports+ my topics")
        // It is shown with childFragmentManager, so the picker is owned by this fragment, and it
        // is tagged with the picker's qualified class name.
        FollowableTopicListFragment.newInstance().show(childFragmentManager,FollowableTopicListFragment::class.qualifiedName)
    }
    inner class AdapterInterfaceIml : UserGupTopicPrefsAdapter.AdapterInterface {
        override val context: Context
            get() = requireContext()

        override val recyclerView: RecyclerView
            get() = binding.rvSpTopicsList

        /**
         * Both values below are evaluated once, when the instance is constructed, not on each
         * read.
         */
        override val followableTopicConfigList: List<FollowableTopicConfig> =
            SportsPlusGupTopicUtils.getAllowList(requireContext())

        override val currentUserGupTopicPrefs: List<GupSportsPlusTopicPrefs> =
            SportsPlusGupTopicUtils.currentUserGupTopicPrefs

        override fun onEvent(event: UserGupTopicPrefsAdapter.AdapterInterface.Event) {
            when (event) {
                is UserGupTopicPrefsAdapter.AdapterInterface.Event.UpdateEvent -> {
                    // Forwards the drag's source and target positions so the view model can
                    // persist the new order.
                    viewModel?.updateOrder(event.sourcePosition, event.targetPosition)
                }
                is UserGupTopicPrefsAdapter.AdapterInterface.Event.UnfollowEvent -> {
                    viewModel?.let {
                        // Requires both followableTopicConfig and its contentTagId to be non-null,
                        // otherwise this throws before the snackbar is shown.
                        it.unFollow("sports+ my topics","mytopics", event.followableTopicConfig!!.contentTagId!!)
                    }
                    showUndoSnackbar(event)
                    binding.isEmpty =   SportsPlusGupTopicUtils.currentUserGupTopicPrefs.isEmpty()
                }

                is UserGupTopicPrefsAdapter.AdapterInterface.Event.FollowableTopicListEvent -> {
                    displayFollowableTopicList()
                }
            }
        }

        private fun showUndoSnackbar(event: UserGupTopicPrefsAdapter.AdapterInterface.Event.UnfollowEvent) {
            // If the topic has no name, no snackbar is shown, but the unfollow has already been
            // applied.
            event.followableTopicConfig?.name?.let { name ->
                val snackBarMessage = SpannableStringBuilder(getString(R.string.undo_snackbar_followable_topics_caption, name))
                // Bold the topic name at the start of the caption
                snackBarMessage.setSpan(TypefaceSpan(context, R.font.unify_sans_semibold), 0, name.length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                val actionCaption = SpannableStringBuilder(getString(R.string.undo_snackbar_followable_topics_button_caption))
                // The whole action caption is bold, from index 0 to its full length.
                actionCaption.setSpan(TypefaceSpan(context, R.font.unify_sans_semibold), 0, actionCaption.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                Snackbar.make(binding.root, snackBarMessage, undoTime)
                    .setAction(actionCaption) { view: View? ->
                        viewModel?.let {
                            // Undo re-follows through the view model and also puts the item back
                            // in the adapter directly with its original prefs and config.
                            it.follow("sports+ my topics", "mytopics",event.followableTopicConfig,true)
                        }
                        adapterUserGup.revertRemove(event.gupSportsPlusTopicPrefs, event.followableTopicConfig)
                        // Recomputed because the restore may turn an empty list back into a
                        // populated one.
                        binding.isEmpty =  SportsPlusGupTopicUtils.currentUserGupTopicPrefs.isEmpty()
                    }.show()
            }
        }
    }

}
