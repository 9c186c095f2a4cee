/*
 * Binds a list of followed topics to rows that each have an alerts switch and a remove control,
 * optionally followed by one or two footer rows linking to the suggested topics screen. The topics
 * list is the caller's own object: removeAt deletes from it, writes preferences and alert state,
 * logs analytics and then tells the OnTopicFollowListener, so the owning view sees the shorter
 * list. Row types come from position alone: footers sit at topics.size() and, when the featured
 * tab is enabled, at topics.size() + 1. Each topic row re-reads its topic by id at bind time, and
 * switch changes are written straight to preferences.
 */
package com.alravik.android.news.features.my_topics;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.common.ui.TypefaceSpan;
import com.alravik.android.common.ui.view.GlideImageView;
import com.alravik.android.common.ui.view.UnderlineTagTextView;
import com.alravik.android.configuration.entities.FollowableTopicConfig;
import com.alravik.android.configuration.entities.SuggestedTopicsConfig;
import com.alravik.android.configuration.impl.FeaturedTopicsConfig;
import com.alravik.android.content.news.FollowedTopic;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.utils.AlertsHelper;
import com.alravik.android.news.features.base.utils.FollowedTopicUtil;
import com.alravik.android.news.features.base.utils.SportsPlusGupTopicUtils;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MyTopicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int TOPIC_VIEW_TYPE = 1;
    private final static int SUGGESTED_LINK_VIEW_TYPE = 2;

    private final List<FollowedTopic> topics;
    private final String originatingSection;
    private final Context context;
    /**
     * Read once from app config; it decides whether a second footer row exists, whether or not a
     * featured config was found.
     */
    private final boolean featuredTopicTabEnabled;
    /**
     * Stays null unless the featured tab is enabled and the config list has at least one entry;
     * only the first entry is used.
     */
    private FeaturedTopicsConfig featuredTopicsConfig;
    private ManageFollowTopicsActivity.OnTopicFollowListener onTopicFollowListener;
    /**
     * Package-private and false by default, so footer rows appear only after
     * setEnableSuggestedTopicsLink(true).
     */
    boolean enableSuggestedTopicsLink;

    /**
     * Counts created link holders; each holder's link number is reset from its position when it
     * is bound, so the featured link follows the second footer position.
     */
    private int suggestedTopicNum = 0;

    public MyTopicsAdapter(Context context, List<FollowedTopic> topics, String originatingSection) {
        this.topics = topics;
        this.context = context;
        this.originatingSection = originatingSection;

        featuredTopicTabEnabled =
                ApplicationConfiguration.getAppConfig(context).isFeaturedTopicTabEnabled();

        SuggestedTopicsConfig suggestedTopicsConfig =
                ApplicationConfiguration.getAppConfig(context).getSuggestedTopicsConfig();

        if (featuredTopicTabEnabled && suggestedTopicsConfig.getFeaturedTopicsConfigs() != null &&
                suggestedTopicsConfig.getFeaturedTopicsConfigs().size() > 0) {
            // The entry is cast to FeaturedTopicsConfig, so the list must hold that type.
            featuredTopicsConfig = (FeaturedTopicsConfig) suggestedTopicsConfig.getFeaturedTopicsConfigs().get(0);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every type other than TOPIC_VIEW_TYPE gets a link holder.
        if (viewType == TOPIC_VIEW_TYPE) {
            return new TopicViewHolder(LayoutInflater.from(context).inflate(R.layout.my_topics_item_view, viewGroup, false));
        } else {
            return new SuggestedTopicLinkViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.suggested_topic_link, viewGroup, false),
                    suggestedTopicNum++);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // A link's number is its position minus the topic count: with 3 topics, positions 3 and 4
        // become links 0 and 1, and only link 1 can show the featured text.
        if (viewHolder instanceof TopicViewHolder) {
            ((TopicViewHolder) viewHolder).bindTopic(topics.get(i).getId());
        } else if (viewHolder instanceof SuggestedTopicLinkViewHolder) {
            ((SuggestedTopicLinkViewHolder) viewHolder).suggestedTopicNum = i - topics.size();
            ((SuggestedTopicLinkViewHolder) viewHolder).onbind();
        }
    }

    @Override
    public int getItemCount() {
        // With 3 topics this gives 3 rows without links, 4 with links, and 5 with links plus the
        // featured tab.
        if (enableSuggestedTopicsLink) {
            if (featuredTopicTabEnabled) {
                return topics.size() + 2;
            }

            return topics.size() + 1;
        } else {
            return topics.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with getItemCount: the second link position counts only when the featured tab
        // is enabled.
        if (enableSuggestedTopicsLink &&
                ((position == topics.size()) ||
                        (featuredTopicTabEnabled && (position == (topics.size() + 1))))) {
            return SUGGESTED_LINK_VIEW_TYPE;
        }

        return TOPIC_VIEW_TYPE;
    }

    /**
     * Method to set up suggested topic link in list footer
     */
    public void setEnableSuggestedTopicsLink(boolean enable) {
        enableSuggestedTopicsLink = enable;
        // A full refresh is used because the row count changes by one or two.
        notifyDataSetChanged();
    }

    /**
     * Positions at or past the end of the topic list are link rows and are ignored; a position of
     * -1 is ignored too.
     */
    public void removeAt(int position) {
        if (position >= 0 && position < topics.size()) {

            // The topic is fetched again by id, and its status is read before removal so the
            // listener receives the status it had before the unfollow.
            String topicId = this.topics.get(position).getId();
            FollowedTopic topic = FollowedTopicUtil.findTopicById(context, topicId);
            int previousStatus = topic.getFollowedStatus();
            int removedResult = PreferencesManager.removeFollowedTopic(context, topic.getId());

            // Alerts for the topic are switched off together with the unfollow.
            AlertsHelper.toggleFollowTopic(topic, false, context);

            // The shared list shrinks before notifying, so the count is already one smaller when
            // RecyclerView asks for it.
            this.topics.remove(position);
            notifyItemRemoved(position);
            // Rebinds rows from the removed position onward so their click handlers read fresh
            // positions; removing position 1 of 4 leaves 3 topics and notifies 3 rows starting at
            // position 1.
            notifyItemRangeChanged(position, this.topics.size());
            // Gives labels such as mytopics|manage|x|weather for a topic named Weather in the
            // manage view.
            AnalyticsUtility.trackGenericEvent(originatingSection + "|x|" + topic.getDisplayName().toLowerCase(Locale.US), context);
            if (this.onTopicFollowListener != null) {
                this.onTopicFollowListener.onTopicUnfollowed(topic.getId(), topic.getDisplayName(), removedResult, previousStatus);
            }
            AnalyticsUtility.gaTopicInteraction(context, "manage", "unfollow", topic.getDisplayName(), "");
        }
    }

    public void setOnTopicRemovedListener(ManageFollowTopicsActivity.OnTopicFollowListener onTopicRemovedListener) {
        this.onTopicFollowListener = onTopicRemovedListener;
    }

    private class TopicViewHolder extends RecyclerView.ViewHolder {
        private final TextView topicName;
        private final ImageView removeTopic;
        private final SwitchCompat alertsSwitch;
        /**
         * Maps a content tag id to its allow-list config; built once per holder and left empty
         * when there is no allow list.
         */
        private final Map<String, FollowableTopicConfig> allowMap;
        private final GlideImageView teamLogo;

        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            topicName = itemView.findViewById(R.id.suggested_topic_name);
            removeTopic = itemView.findViewById(R.id.remove_topic);
            alertsSwitch = itemView.findViewById(R.id.alert_switch);
            teamLogo = itemView.findViewById(R.id.giv_team_logo);
            allowMap = new HashMap<>();
            if (SportsPlusGupTopicUtils.hasAllowList(context)) {
                final List<FollowableTopicConfig> allowList = SportsPlusGupTopicUtils.getAllowList(removeTopic.getContext());
                for (FollowableTopicConfig config : allowList) {
                    allowMap.put(config.getContentTagId(), config);
                }
            }
        }

        public void bindTopic(@NonNull String topicId) {
            // Uses the stored topic found by id rather than the list entry, so the name and alert
            // state come from FollowedTopicUtil.
            final FollowedTopic topic = FollowedTopicUtil.findTopicById(itemView.getContext(), topicId);
            topicName.setText(topic.getDisplayName());
            // The listener is cleared before setChecked so that restoring a recycled row's state
            // does not fire the handler and write preferences.
            alertsSwitch.setOnCheckedChangeListener(null);
            // Only status 2 shows as checked.
            alertsSwitch.setChecked(topic.getFollowedStatus() == 2);
            alertsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                    // The value written is 2 when checked and 0 otherwise, matching the check in
                    // bindTopic.
                    int previousStatus = isChecked ? 2 : 0;
                    PreferencesManager.editFollowedTopicStatus(view.getContext(), topic.getId(), previousStatus);
                    AlertsHelper.toggleFollowTopic(topic, isChecked, view.getContext());
                    AnalyticsUtility.trackGenericEvent(originatingSection + (isChecked ? "|on|" : "|off|") +
                            topic.getDisplayName().toLowerCase(Locale.US), context);

                    AnalyticsUtility.gaNotificationTopic(view.getContext(), isChecked ? "on" : "off", topic.getDisplayName());
                    // The allow-list alert state is updated only when an allow list exists.
                    if (SportsPlusGupTopicUtils.hasAllowList(view.getContext())) {
                        SportsPlusGupTopicUtils.setAlertState(topic.getId(), view.getContext(), isChecked);
                    }
                }
            });
            // When this resource flag is set, the remove control is hidden and a team logo is
            // shown, with an image only for topics found in the allow map.
            if (removeTopic.getContext().getResources().getBoolean(R.bool.config_topics)) {
                removeTopic.setVisibility(View.GONE);
                teamLogo.setVisibility(View.VISIBLE);
                if (allowMap.containsKey(topicId)) {
                    FollowableTopicConfig config = allowMap.get(topicId);
                    teamLogo.setImageUrl(config.getLogo());
                }
            }
            removeTopic.setOnClickListener(v -> {
                // The position is read at click time, since earlier removals shift rows.
                removeAt(getBindingAdapterPosition());
                // Clearing the listener stops a second tap from removing whatever row moves into
                // this position.
                removeTopic.setOnClickListener(null);
            });
        }
    }

    private class SuggestedTopicLinkViewHolder extends RecyclerView.ViewHolder {
        private final UnderlineTagTextView textView;
        /**
         * Overwritten in onBindViewHolder from the position: 0 is the standard link and 1 the
         * featured one.
         */
        private int suggestedTopicNum;

        public SuggestedTopicLinkViewHolder(@NonNull View itemView, int suggestedTopicNum) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.link_text);
            this.suggestedTopicNum = suggestedTopicNum;
        }

        public void onbind() {
            String value = itemView.getResources().getString(R.string.suggested_topics_link_part_2);
            String prefix = itemView.getResources().getString(R.string.suggested_topics_link_part_1) + " ";
            // Reset to visible because a recycled holder may have been hidden by the empty
            // featured-text case below.
            itemView.setVisibility(View.VISIBLE);

            // The featured text replaces both parts only for link 1 with a config present; if that
            // text is empty, the row is hidden instead.
            if (featuredTopicTabEnabled && suggestedTopicNum == 1 && featuredTopicsConfig != null) {
                value = featuredTopicsConfig.getFeaturedTopicsAddTopicsText();
                if (value.isEmpty()) {
                    itemView.setVisibility(View.GONE);
                    return;
                }
                prefix = "";
            }

            // Only the value part is styled: with a 6-character prefix and an 8-character value,
            // the spans and text range cover [6, 14); the featured text has no prefix, so its
            // range starts at 0.
            int start = prefix.length();
            int end = value.length() + start;
            textView.setTextRange(start, end);
            SpannableStringBuilder str = new SpannableStringBuilder(prefix + value);
            str.setSpan(new TypefaceSpan(itemView.getContext(),
                    R.font.unify_sans_semibold), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                    itemView.getContext(), R.color.suggested_topic_link_color)),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(str);


            itemView.setOnClickListener(v -> {
                Intent intent;
                // Uses the same condition as the text, so the featured row opens the screen with
                // its tag and the standard row opens it without arguments.
                if (featuredTopicTabEnabled && suggestedTopicNum == 1 &&
                        featuredTopicsConfig != null) {
                    AnalyticsUtility.trackGenericEvent("mytopics|manage|eletionstab", context);
                    intent = ActivitySuggestedTopics.getLaunchIntent(v.getContext(),
                            2,
                            featuredTopicsConfig.getFeaturedTopicsTag());
                } else {
                    AnalyticsUtility.trackGenericEvent("mytopics|manage|suggested topics", context);

                    intent = ActivitySuggestedTopics.getLaunchIntent(v.getContext());
                }
                v.getContext().startActivity(intent);
            });
        }
    }
}
