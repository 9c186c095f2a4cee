/*
 * Feeds an ExpandableListView with one group per followable topic config, plus one trailing group
 * that shows a contact call-to-action. Each group's children are that config's topics. Group rows
 * and child rows share one item layout, and the bindings are cached by root view so recycled views
 * reuse them. Each row is bound with a Follow or Unfollow event, chosen by whether the user's
 * preferences hold the config's front. A tap goes through ItemListenerImp, which either asks the
 * host for login or flips the row's event and forwards a follow or unfollow request to the host.
 * The config list and the preferences are read once, when the adapter is built.
 */
package com.alravik.android.news.features.profile_topics

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import com.alravik.android.configuration.entities.FollowableTopicConfig
import com.alravik.android.content.gup.entities.GupSportsPlusTopicPrefs
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.news.R
import com.alravik.android.news.databinding.FragmentFollowableTopicListContactCtaBinding
import com.alravik.android.news.databinding.FragmentFollowableTopicListItemBinding
import com.alravik.android.news.features.profile_topics.FollowableTopicAdapter.ItemListener.Event
import com.alravik.android.utils.NavigationTransformer

class FollowableTopicAdapter(val adapterInterface: AdapterInterface) : BaseExpandableListAdapter() {

    interface AdapterInterface {
        fun onEvent(event: Event)
        fun isLoggedIn(): Boolean
        fun getContext(): Context
        fun getFollowableTopicConfigList(): List<FollowableTopicConfig>?
        fun getCurrentUserGupTopicPrefs(): List<GupSportsPlusTopicPrefs>

        /**
         * These events go to the host. ItemListener.Event is the state kept on a row binding.
         */
        sealed class Event {
            class FollowEvent(val topicConfig: FollowableTopicConfig) : Event()
            class UnfollowEvent(val topicConfig: FollowableTopicConfig) : Event()
            class Navigate(val navModule: NavModule) : Event()
            object LoginCTA : Event()
        }
    }

    interface ItemListener {
        fun onEvent(event: Event)

        sealed class Event constructor(val topicConfig: FollowableTopicConfig) {
            class FollowEvent(topicConfig: FollowableTopicConfig) : Event(topicConfig)
            class UnfollowEvent(topicConfig: FollowableTopicConfig) : Event(topicConfig)
        }
    }

    inner class ItemListenerImp : ItemListener {
        /**
         * A logged-out user only gets a LoginCTA, and the row's state is left as it was.
         */
        override fun onEvent(event: Event) {
            if (adapterInterface.isLoggedIn().not()) {
                adapterInterface.onEvent(AdapterInterface.Event.LoginCTA)
            } else {
                // The event classes are plain classes, so this match is by identity and finds the
                // binding whose current event is this exact object. The result is null if that row
                // has since been rebound.
                val binding = itemBindingMap.values.firstOrNull { it.event == event }
                when (event) {
                    is Event.FollowEvent -> {
                        // The row flips to the opposite action at once, before the host handles
                        // the request.
                        binding?.setEvent(Event.UnfollowEvent(event.topicConfig))
                        adapterInterface.onEvent(AdapterInterface.Event.FollowEvent(event.topicConfig))
                    }
                    is Event.UnfollowEvent -> {
                        binding?.setEvent(Event.FollowEvent(event.topicConfig))
                        adapterInterface.onEvent(AdapterInterface.Event.UnfollowEvent(event.topicConfig))
                    }
                }
            }
        }
    }

    /**
     * The config list and the preferences are captured here, once. Later changes that the host
     * makes to its lists are not seen unless this adapter is rebuilt.
     */
    private val layoutInflater = LayoutInflater.from(adapterInterface.getContext())
    private val followableTopicConfigList = adapterInterface.getFollowableTopicConfigList().orEmpty()
    private val currentUserGupTopicPrefs = adapterInterface.getCurrentUserGupTopicPrefs()

    private val contactCtaModuleName = "suggest-a-city_request"
    /**
     * A single CTA view is inflated lazily without a parent and returned for the CTA group on
     * every call.
     */
    private val fragmentFollowableTopicListContactCtaBinding: FragmentFollowableTopicListContactCtaBinding by lazy {
        FragmentFollowableTopicListContactCtaBinding.inflate(layoutInflater, null, false).apply {
            bShareFeedback.setOnClickListener {
                // The navigation config is loaded on every tap. If no module has this name,
                // nothing is sent to the host.
                NewsContent.getNavigation(adapterInterface.getContext(), R.raw.nav_config, NavigationTransformer())
                    .getModuleByName(contactCtaModuleName)?.let { navItem ->
                        adapterInterface.onEvent(AdapterInterface.Event.Navigate(navItem))
                    }
            }
        }
    }

    /**
     * Maps each inflated row's root view to its binding, both for reuse in getBinding and for
     * lookup in ItemListenerImp. Entries are added but never removed.
     */
    private var itemBindingMap = mutableMapOf<View, FragmentFollowableTopicListItemBinding>()

    /**
     * The extra slot is the CTA. For example, 3 configs give 4 groups, and index 3 is the CTA.
     */
    override fun getGroupCount() = followableTopicConfigList.size + 1

    /**
     * A config whose topics are null has 0 children.
     */
    override fun getChildrenCount(groupPosition: Int) = followableTopicConfigList[groupPosition].topics?.size ?: 0

    override fun getGroup(groupPosition: Int) = followableTopicConfigList[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int) = followableTopicConfigList[groupPosition].topics!![childPosition]

    /**
     * The CTA's id is its type value, 0. Topic groups use the config's hashCode, which
     * hasStableIds relies on.
     */
    override fun getGroupId(groupPosition: Int) = if (getGroupType(groupPosition) != CONTACT_CTA_VIEW) {
        followableTopicConfigList[groupPosition].hashCode().toLong()
    } else getGroupType(groupPosition).toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int) = followableTopicConfigList[groupPosition].topics!![childPosition].hashCode().toLong()

    override fun hasStableIds() = true

    override fun getGroupType(groupPosition: Int) =
        if (groupPosition == followableTopicConfigList.size) {
            CONTACT_CTA_VIEW
        } else FOLLOWABLE_TOPIC_VIEW

    /**
     * A convertView is reused only if it is in itemBindingMap. Otherwise a new binding gets its
     * own ItemListenerImp and is recorded.
     */
    private fun getBinding(convertView: View?, parent: ViewGroup): FragmentFollowableTopicListItemBinding {
        if (convertView != null) {
            itemBindingMap[convertView]?.let {
                return it
            }
        }
        val binding = FragmentFollowableTopicListItemBinding.inflate(layoutInflater, parent, false)
        binding.itemListener = ItemListenerImp()
        itemBindingMap[binding.root] = binding
        return binding
    }

    // Topics whose front the user already follows get an unfollow action.
    private fun getEvent(followableTopicConfig: FollowableTopicConfig): ItemListener.Event {
        // One matching frontId is enough to count the front as followed.
        currentUserGupTopicPrefs.firstOrNull { topicPref -> topicPref.frontId == followableTopicConfig.front }?.let {
            return ItemListener.Event.UnfollowEvent(followableTopicConfig)
        }
        return ItemListener.Event.FollowEvent(followableTopicConfig)
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        if (getGroupType(groupPosition) == CONTACT_CTA_VIEW) {
            // convertView is ignored, because the CTA group always uses the single lazy view.
            return fragmentFollowableTopicListContactCtaBinding.root
        } else {
            val binding = getBinding(convertView, parent)
            val followableTopicConfig = followableTopicConfigList[groupPosition]
            binding.apply {
                setFollowableTopicConfig(followableTopicConfig)
                expandedIndicator.isSelected = isExpanded
                // Rebinding recomputes the event from the captured preferences, which replaces any
                // toggle ItemListenerImp made on this view.
                setEvent(getEvent(followableTopicConfig))
            }
            return binding.root
        }
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val binding = getBinding(convertView, parent)
        // Each child is itself a FollowableTopicConfig and gets its own follow state. If the topic
        // is missing, the recycled binding keeps whatever it showed before.
        followableTopicConfigList[groupPosition].topics?.get(childPosition)?.let { followableTopicConfig ->
            binding.setFollowableTopicConfig(followableTopicConfig)
            binding.setEvent(getEvent(followableTopicConfig))
        }
        return binding.root
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = false

}
