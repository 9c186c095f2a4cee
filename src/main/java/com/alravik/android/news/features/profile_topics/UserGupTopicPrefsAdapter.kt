/*
 * Backs a reorderable list of the user's followed topics, with a header caption first and a
 * tappable footer last. On construction it attaches an ItemTouchHelper to the host's RecyclerView
 * and builds the items list. From then on, items is the single source for view types, binding and
 * counts. The topicListener mutates items during drag and remove gestures and reports moves and
 * unfollows to the host through AdapterInterface.onEvent. The host can also call addTopic,
 * removeTopic and revertRemove, and revertRemove depends on the index saved by the most recent
 * onItemRemove.
 */
package com.alravik.android.news.features.profile_topics

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.common.ui.TypefaceSpan
import com.alravik.android.configuration.entities.FollowableTopicConfig
import com.alravik.android.content.gup.entities.GupSportsPlusTopicPrefs
import com.alravik.android.news.R
import com.alravik.android.news.databinding.FragmentUserGupTopicPrefsListFooterItemBinding
import com.alravik.android.news.databinding.FragmentUserGupTopicPrefsListHeaderItemBinding
import com.alravik.android.news.databinding.FragmentUserGupTopicPrefsListItemBinding
import com.alravik.android.news.features.base.utils.SportsPlusGupTopicUtils
import com.alravik.android.news.features.profile_topics.UserGupTopicPrefsAdapter.AdapterInterface.Event
import com.alravik.android.news.features.profile_topics.UserGupTopicPrefsAdapter.ItemType.FooterItemType
import com.alravik.android.news.features.profile_topics.UserGupTopicPrefsAdapter.ItemType.HeaderItemType
import com.alravik.android.news.features.profile_topics.UserGupTopicPrefsAdapter.ItemType.TopicItemType
import com.alravik.android.news.features.profile_topics.UserGupTopicPrefsAdapter.ViewHolder.FooterHolder
import com.alravik.android.news.features.profile_topics.UserGupTopicPrefsAdapter.ViewHolder.FooterHolder.FooterListener
import com.alravik.android.news.features.profile_topics.UserGupTopicPrefsAdapter.ViewHolder.HeaderHolder
import com.alravik.android.news.features.profile_topics.UserGupTopicPrefsAdapter.ViewHolder.TopicHolder
import com.alravik.android.news.features.profile_topics.UserGupTopicPrefsAdapter.ViewHolder.TopicHolder.TopicListener

class UserGupTopicPrefsAdapter(adapterInterface: AdapterInterface) :
    RecyclerView.Adapter<UserGupTopicPrefsAdapter.ViewHolder>() {

    /**
     * Read once at construction. It decides header visibility and is the source of the topic rows
     * built in addItems.
     */
    private val gupUserTopicPrefsList: List<GupSportsPlusTopicPrefs> =
        adapterInterface.currentUserGupTopicPrefs

    /**
     * May be null. In that case every topic row built in addItems gets a null topicConfig, so it
     * has no logo.
     */
    private val followableTopicConfigList: List<FollowableTopicConfig>? =
        adapterInterface.followableTopicConfigList

    sealed class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        class HeaderHolder(val binding: FragmentUserGupTopicPrefsListHeaderItemBinding) :
            ViewHolder(binding.root) {
            companion object {
                /**
                 * Hides the header with GONE rather than skipping it, so position 0 always stays a
                 * header even when it is not shown.
                 */
                fun getInstance(context: Context, parent: ViewGroup, isVisible: Boolean): ViewHolder {
                    val binding = FragmentUserGupTopicPrefsListHeaderItemBinding.inflate(
                        LayoutInflater.from(context),
                        parent,
                        false
                    )
                    binding.root.visibility = if (isVisible) View.VISIBLE else View.GONE
                    return HeaderHolder(binding)
                }
            }
        }

        class TopicHolder(
            val binding: FragmentUserGupTopicPrefsListItemBinding,
            override val itemTouchHelper: ItemTouchHelper
        ) :
            ViewHolder(binding.root), DragItemTouchHelper.DraggableHolder {

            init {
                binding.root.setOnTouchListener(this)
            }

            override val gestureDetector: GestureDetector =
                GestureDetector(binding.root.context, this)

            override val viewHolder: RecyclerView.ViewHolder
                get() = this

            companion object {
                fun getInstance(
                    context: Context,
                    parent: ViewGroup,
                    itemTouchHelper: ItemTouchHelper,
                    listener: TopicListener
                ): ViewHolder {
                    val binding = FragmentUserGupTopicPrefsListItemBinding.inflate(
                        LayoutInflater.from(context),
                        parent,
                        false
                    )
                    // Every topic row shares the adapter's single topicListener, so remove and
                    // drag callbacks act on the shared items list.
                    binding.topicListListener = listener
                    return TopicHolder(
                        binding,
                        itemTouchHelper
                    )
                }
            }

            interface TopicListener : DragItemTouchHelper.ItemTouchHelperAdapter {
                fun onItemRemove(itemType: ItemType)
            }
        }

        class FooterHolder(val binding: FragmentUserGupTopicPrefsListFooterItemBinding) :
            ViewHolder(binding.root) {

            companion object {
                fun getInstance(context: Context, parent: ViewGroup, listener: FooterListener): ViewHolder {
                    val binding = FragmentUserGupTopicPrefsListFooterItemBinding.inflate(
                        LayoutInflater.from(context),
                        parent,
                        false
                    )
                    binding.listener = listener
                    return FooterHolder(binding)
                }
            }

            interface FooterListener : View.OnClickListener
        }
    }

    /**
     * The typeId values 0, 1 and 2 are the view types returned by getItemViewType and matched in
     * onCreateViewHolder, so they must stay distinct.
     */
    sealed class ItemType {
        class TopicItemType(
            val gupSportsPlusTopicPrefs: GupSportsPlusTopicPrefs,
            val topicConfig: FollowableTopicConfig?
        ) : ItemType() { companion object { const val typeId = 2 } }

        class HeaderItemType(val caption: String) : ItemType() { companion object { const val typeId = 0 } }
        class FooterItemType(val caption: SpannableStringBuilder, val start: Int, val end: Int) : ItemType() {
            companion object { const val typeId = 1 }
        }
    }

    interface AdapterInterface {
        fun onEvent(event: Event)
        val currentUserGupTopicPrefs: List<GupSportsPlusTopicPrefs>
        val followableTopicConfigList: List<FollowableTopicConfig>?
        val recyclerView: RecyclerView
        val context: Context

        sealed class Event {
            class UnfollowEvent(
                val gupSportsPlusTopicPrefs: GupSportsPlusTopicPrefs,
                val followableTopicConfig: FollowableTopicConfig?
            ) : Event()
            /**
             * Both positions are indexes into the topic list without the header, not adapter
             * positions.
             */
            class UpdateEvent(val sourcePosition: Int, val targetPosition: Int) : Event()
            object FollowableTopicListEvent : Event()
        }
    }

    private val items: MutableList<ItemType> = mutableListOf()
    /**
     * Recomputed on each read so it follows the current size. With three topics, items holds 5
     * entries and the footer sits at 4.
     */
    private val footerPosition get() = items.size - 1
    private val headerPosition = 0

    // Topic positions in the list are shifted by the header item.
    private val gupUserTopicPrefsListOffset = 1
    /**
     * Stays -1 until a row is removed. It is overwritten by each later removal and never reset, so
     * revertRemove reinserts at the latest removed position.
     */
    private var itemRemovedIndex = -1
    var topicListener: TopicListener = object : TopicListener {
        // Adapter position of the dragged row, captured in onDrag, so onDrop can tell whether the
        // row actually moved.
        var dragIndex = -1

        override fun onItemRemove(itemType: ItemType) {
            // Items that are no longer listed are ignored, so a repeated remove sends no second
            // unfollow event.
            if (!items.contains(itemType)) return
            // Only topic rows send an UnfollowEvent. A header or footer passed in is still removed
            // from the list below.
            if (itemType is TopicItemType) {
                adapterInterface.onEvent(
                    Event.UnfollowEvent(
                        gupSportsPlusTopicPrefs = itemType.gupSportsPlusTopicPrefs,
                        followableTopicConfig = itemType.topicConfig
                    )
                )
            }
            items.indexOf(itemType).let { index ->
                items.removeAt(index)
                notifyItemRemoved(index)
                itemRemovedIndex = index
            }
        }

        // Refuses to drop onto position 0 or the last position, which keeps the header first and
        // the footer last while topics are reordered.
        override fun onItemMove(sourcePosition: Int, targetPosition: Int) {
            if (targetPosition != headerPosition && targetPosition != footerPosition) {
                val item = items[sourcePosition]
                items.removeAt(sourcePosition)
                items.add(targetPosition, item)
                notifyItemMoved(sourcePosition, targetPosition)
            }
        }

        override fun onDrag(viewHolder: RecyclerView.ViewHolder?) {
            if (viewHolder is TopicHolder) {
                // Reads the row's item from its binding, which onBindViewHolder sets, so the index
                // reflects where the row is in items when the drag begins.
                dragIndex = items.indexOf(viewHolder.binding.topic as TopicItemType)
            }
        }

        override fun onDrop(viewHolder: RecyclerView.ViewHolder) {
            if (viewHolder is TopicHolder) {
                items.indexOf(viewHolder.binding.topic as TopicItemType).also {
                    // When the row ends up where it started, no event is sent. Otherwise both
                    // indexes lose the header offset. For example, a drag from adapter position 1
                    // to 3 reports UpdateEvent(0, 2).
                    if (dragIndex != it) {
                        adapterInterface.onEvent(
                            Event.UpdateEvent(
                                sourcePosition = dragIndex - gupUserTopicPrefsListOffset,
                                targetPosition = it - gupUserTopicPrefsListOffset
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Any click in the footer asks the host to show the followable topic list. The event carries
     * no data.
     */
    private val footerListener: FooterListener = object : FooterListener {
        override fun onClick(v: View?) {
            adapterInterface.onEvent(Event.FollowableTopicListEvent)
        }
    }

    /**
     * Built with topicListener and attached to the RecyclerView in init. The same instance is
     * passed to every TopicHolder.
     */
    private val itemTouchHelper: ItemTouchHelper =
        ItemTouchHelper(DragItemTouchHelper(topicListener))

    /**
     * The choice depends only on position: 0 is the header and the last index is the footer. With
     * five items, positions 1 to 3 are topics.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            headerPosition -> HeaderItemType.typeId
            footerPosition -> FooterItemType.typeId
            else -> TopicItemType.typeId
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            HeaderItemType.typeId -> {
                HeaderHolder.getInstance(
                    context = parent.context,
                    parent = parent,
                    isVisible = gupUserTopicPrefsList.isNotEmpty()
                )
            }
            FooterItemType.typeId -> {
                FooterHolder.getInstance(
                    context = parent.context,
                    parent = parent,
                    listener = footerListener
                )
            }
            TopicItemType.typeId -> {
                TopicHolder.getInstance(
                    context = parent.context,
                    parent = parent,
                    itemTouchHelper = itemTouchHelper,
                    listener = topicListener
                )
            }
            else -> throw UnsupportedOperationException("viewType = $viewType is not supported!")
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is HeaderHolder -> {
                // Binding casts by position, so it relies on items keeping the header at 0, the
                // footer last and topic items in between.
                holder.binding.header = (items[position] as HeaderItemType)
            }
            is FooterHolder -> {
                (items[position] as FooterItemType).let { footerItem ->
                    holder.binding.footerText.setTextRange(footerItem.start, footerItem.end)
                    holder.binding.footer = footerItem
                }
            }
            is TopicHolder -> {
                (items[position] as TopicItemType).let { topicItem ->
                    holder.binding.topic = (items[position] as TopicItemType)
                    // A null topicConfig passes a null logo to setImageUrl.
                    holder.binding.givTeamLogo.setImageUrl(topicItem.topicConfig?.logo)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Builds the items in order: header, the allowed topics in preference order, then the footer.
     * This order is what getItemViewType assumes.
     */
    private fun addItems(context: Context) {
        items.add(HeaderItemType(getHeaderCaption(context)))
        items.addAll(
            gupUserTopicPrefsList
                .filter { SportsPlusGupTopicUtils.isAllowedToFollow(context, it) }
                .map { gupSportsPlusTopicPrefs ->
                    TopicItemType(
                        gupSportsPlusTopicPrefs = gupSportsPlusTopicPrefs,
                        topicConfig = followableTopicConfigList?.firstOrNull { topicConfig ->
                            topicConfig.front == gupSportsPlusTopicPrefs.frontId
                        }
                    )
                }
        )
        items.add(getFooterItem(context))
    }

    private fun getHeaderCaption(context: Context): String {
        return context.getString(
            R.string.followable_topic_list_header_caption
        )
    }

    /**
     * Builds the footer text from two resource parts inserted into a format string, then styles
     * part of it as a link.
     */
    private fun getFooterItem(context: Context): FooterItemType {
        val start = context.getString(R.string.suggested_topics_link_part_1)
        val end = context.getString(R.string.suggested_topics_link_part_2)
        val spannableString = SpannableStringBuilder(
            context.getString(R.string.suggested_followable_topics_link, start, end)
        )
        // The styled range starts at the length of the first part and runs to the end of the full
        // text. For example, a 10-character first part in a 30-character text styles indexes 10 to
        // 30.
        val startIndex = start.length
        val endIndex = spannableString.length
        spannableString.setSpan(
            TypefaceSpan(context, R.font.unify_sans_semibold),
            startIndex,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.suggested_topic_link_color
                )
            ),
            startIndex,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // start and end are kept alongside the text so onBindViewHolder can pass the same range to
        // setTextRange.
        return FooterItemType(spannableString, startIndex, endIndex)
    }

    /**
     * Intended to follow onItemRemove when the host cancels an unfollow. If no removal has
     * happened yet, itemRemovedIndex is -1 and the list insert throws IndexOutOfBoundsException.
     */
    fun revertRemove(
        gupSportsPlusTopicPrefs: GupSportsPlusTopicPrefs,
        followableTopicConfig: FollowableTopicConfig?
    ) {
        val item = TopicItemType(
            gupSportsPlusTopicPrefs = gupSportsPlusTopicPrefs,
            topicConfig = followableTopicConfig
        )
        items.add(itemRemovedIndex, item)
        notifyItemInserted(itemRemovedIndex)
    }

    /**
     * The topic is found in two steps: the config by contentTagId, then the preferences by frontId
     * in SportsPlusGupTopicUtils.currentUserGupTopicPrefs, not in this adapter's list. If either
     * lookup fails, nothing changes.
     */
    fun addTopic(topicId: String) {
        followableTopicConfigList
            ?.firstOrNull { it.contentTagId == topicId }
            ?.let { config ->
                SportsPlusGupTopicUtils.currentUserGupTopicPrefs.firstOrNull {
                    it.frontId == config.front
                }?.let { prefs ->
                    val footer = items.last()
                    items.remove(footer)
                    // After the footer is removed, items.size equals the footer's old index. For
                    // example, with five items, position 4 is reported removed, the topic is
                    // inserted at 4 and the footer is reinserted at 5.
                    notifyItemRemoved(items.size)
                    val item = TopicItemType(
                        gupSportsPlusTopicPrefs = prefs,
                        topicConfig = config
                    )
                    items.add(item)
                    notifyItemInserted(items.size - 1)
                    items.add(footer)
                    notifyItemInserted(items.size - 1)
                }
            }
    }

    /**
     * Matches on contentTagId. A row with a null config compares as an empty string. Unlike
     * onItemRemove, this sends no UnfollowEvent and does not update itemRemovedIndex.
     */
    fun removeTopic(topicId: String) {
        (items.firstOrNull { item ->
            item is TopicItemType && item.topicConfig?.contentTagId.orEmpty() == topicId
        })?.let { item ->
            val index = items.indexOf(item)
            items.remove(item)
            notifyItemRemoved(index)
        }
    }

    /**
     * Placed after all property declarations, so items and itemTouchHelper already exist when this
     * runs. The list is filled before the adapter reports any count.
     */
    init {
        itemTouchHelper.attachToRecyclerView(adapterInterface.recyclerView)
        addItems(adapterInterface.context)
    }
}
