/*
 * Flattens a list of date-grouped sports events into a position-keyed grid of cells and serves
 * them to a RecyclerView. The constructor builds a map from adapter position to a typed item: a
 * date header, an event, a spacer, a top ad or a bottom ad. Each group is padded with spacers so
 * it fills whole rows of numColumns cells, and getItemViewType, onCreateViewHolder and
 * onBindViewHolder all read that map. Event cells switch between a normal state and an options
 * state for sharing or picking a score or spread, and team icons start a team tag lookup whose
 * result opens a topic screen through a listener that holds the adapter weakly. Box score taps and
 * share progress reach the caller only after setScoresItemClickListener has been called.
 */
package com.alravik.android.news.features.sports_scores;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.ads.AdParams;
import com.alravik.android.ads.AdUtilityKt;
import com.alravik.android.ads.DfpAdRetriever;
import com.alravik.android.common.ui.view.GlideImageView;
import com.alravik.android.configuration.entities.AdConfiguration;
import com.alravik.android.content.CancelableRequest;
import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.news.articles.entities.Classification;
import com.alravik.android.content.news.nativescores.entities.EventStatus;
import com.alravik.android.content.news.nativescores.entities.NativeEvent;
import com.alravik.android.content.news.nativescores.entities.NativeEventDates;
import com.alravik.android.content.news.nativescores.entities.NativeScores;
import com.alravik.android.content.news.nativescores.entities.NativeTeam;
import com.alravik.android.content.news.nativescores.entities.TopicTag;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.features.SubscriptionFeature;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.utils.UrlProducer;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.topic_front.ActivityTopic;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.usat_content.UsatContent;
import com.alravik.android.utils.Converter;
import com.alravik.android.utils.GeneralUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.ResponseBody;

/**
 * The cell map is built once in the constructor and no method here rebuilds it, so the list given
 * at construction fixes the item count and order for the adapter's lifetime.
 */
public class NativeScoresAdapter extends RecyclerView.Adapter{

    /**
     * Content section string passed both to the shared AdParams builder and to each
     * DfpAdRetriever, so both ad slots report the same section.
     */
    private static final String AD_CST = "sports/scores";
    /**
     * Each retriever supplies the single view placed in its ad cell; getAd is called when the
     * cell's holder is created, not when it is bound.
     */
    private DfpAdRetriever topAdRetriever;
    private DfpAdRetriever bottomAdRetriever;

    private Context context;
    /**
     * One listener instance is created in the constructor and shared by every team tag request
     * made from any event cell.
     */
    private ContentRetrievalListener<TopicTag> tagContentRetrievalListener;
    private static final String TOP_AD_POSITION = "scores_banner_top";
    private static final String BOTTOM_AD_POSITION = "scores_banner_bottom";
    /**
     * Date groups in display order; the events of each group become consecutive cells in the map.
     */
    private List<? extends NativeEventDates> eventDates;
    /**
     * Read from preferences in the constructor and compared case-insensitively to choose
     * per-league behaviour. rowHasHeader, setEventValues, getDetailLink and the score-picker click
     * call methods on it directly and need it non-null; resetView is the only place that checks it
     * for null first.
     */
    private String leagueName;
    private LayoutInflater inflater;
    /**
     * Replaced by each loadTag call, so it refers only to the most recent team tag request.
     */
    private CancelableRequest teamTagRequest;
    private CancelableRequest shareEventRequest;
    private NativeScores.Type type;
    /**
     * Cells per grid row. getViewItems takes the remainder of each group's size by it and
     * rowHasHeader takes the remainder of a position by it, so it must be at least 1.
     */
    private int numColumns;
    /**
     * Pixel width rounded from a dimension resource; baseball score cells use it only in a
     * single-column layout.
     */
    private final int scoreWidth;
    private final String textBoxScore;
    private final String textMatchup;
    /**
     * The top ad goes right after the second event counted across all groups, and only when there
     * are at least TOP_AD_MIN_SCORES events in total.
     */
    private static final int TOP_AD_AFTER = 2;
    private static final int TOP_AD_MIN_SCORES = 5;
    private ScoresItemClickListener scoresItemClickListener;

    /**
     * RecyclerView view type ids; onCreateViewHolder picks a layout or ad container for each id,
     * and getItemViewType maps the stored item kinds onto them.
     */
    private static final int HEADER = 1;
    private static final int EVENT = 2;
    private static final int SPACER = 3;
    private static final int TOP_AD = 4;
    private static final int BOTTOM_AD = 5;
    private static final int BASEBALL_EVENT = 6;

    /**
     * Renders parsed header dates as full weekday name, short month name and day of month in US
     * English; instance fields, used from the adapter's callbacks.
     */
    private final SimpleDateFormat HEADER_DATE_DISPLAY_FORMAT = new SimpleDateFormat("EEEE, MMM d", Locale.US);
    /**
     * Pattern for the year-month-day strings the date groups carry; parsing failures fall back to
     * the raw string in getViewItems.
     */
    private final SimpleDateFormat HEADER_DATE_DATA_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Keys run from 0 without gaps, so the map size is the item count and a key is an adapter
     * position.
     */
    private Map<Integer, ViewListItem> viewListItems;

    /**
     * Callbacks to the hosting screen; every call site checks for a null listener, so events are
     * simply dropped until one is set.
     */
    public interface ScoresItemClickListener {
        void onBoxScoreClicked(String boxScoreLink, boolean live);
        void onShareClicked();
        void onShareLoaded();
    }

    /**
     * Stores the application context for resources, preferences, subscription checks and starting
     * activities, while layouts are inflated through the activity's inflater. eventDates, type and
     * numColumns are assigned before getViewItems runs, because that method reads all three
     * fields.
     */
    public NativeScoresAdapter(Activity activity, List<? extends NativeEventDates> eventDates, NativeScores.Type type, int numColumns, NavModule navModule) {
        this.context = activity.getApplicationContext();
        this.inflater = LayoutInflater.from(activity);
        this.eventDates = eventDates;
        this.type = type;
        this.numColumns = numColumns;

        // Must run after eventDates, type, numColumns and context are set, since getViewItems
        // reads each of them; the tablet flag decides whether ad cells are added at all.
        viewListItems = getViewItems(activity.getResources().getBoolean(R.bool.isTablet));
        this.leagueName = PreferencesManager.getScoreLeagueCurrentlySelected(context);
        // Dimension values are floats in pixels; rounding yields the int width later passed to
        // LinearLayout.LayoutParams.
        this.scoreWidth = Math.round(context.getResources().getDimension(R.dimen.ns_score_width));

        this.textBoxScore = context.getResources().getString(R.string.ns_box_score);
        this.textMatchup = context.getResources().getString(R.string.ns_matchup);

        AdConfiguration adConfiguration = ApplicationConfiguration.getAppConfig(context).getAdConfiguration();

        Classification category = Utils.getCategory(navModule);

        // An empty qqid is sent when there is no signed-in user; otherwise the user's
        // comma-separated qqid string is used.
        String qqId = "";
        if (SubscriptionManager.getGupUser(context) != null) {
            qqId= SubscriptionManager.getGupUser(context).getCommaSeparatedQqid();
        }
        // One AdParams instance feeds both retrievers. The content URL falls back to an empty
        // string when navModule is null, and the page type and section come from the category
        // derived from navModule.
        AdParams adParams = new AdParams.MutableBuilder(activity)
                .setQqid(qqId)
                .setPageType(AdUtilityKt.getFrontPageType(category))
                .setContentUrl(navModule != null ? navModule.getUrl() : "")
                .setCst(AD_CST)
                .setSsts(category)
                .setHasEverLoggedIn(SubscriptionManager.isKnownUser())
                .setLastActiveTimestamp(PreferencesManager.getLastActivityTimestamp(context))
                .setTestUserTraitsPair(PreferencesManager.getTestUserTraitEnabled(context))
                .setSubscriberStatus(SubscriptionManager.getLicenseDFP(context))
                .setUserGuid(SubscriptionManager.getAnonymousId(context))
                .build();
        // The top and bottom retrievers share every argument except the ad position name, so they
        // differ only in slot placement.
        this.topAdRetriever = new DfpAdRetriever(activity, adConfiguration, TOP_AD_POSITION, AD_CST, adParams, null, null,
                "Scores", ApplicationConfiguration.getAppConfig(context).getCriteoConfig());

        this.bottomAdRetriever = new DfpAdRetriever(activity, adConfiguration, BOTTOM_AD_POSITION, AD_CST, adParams, null, null,
                "Scores", ApplicationConfiguration.getAppConfig(context).getCriteoConfig());

        // The listener keeps only a weak reference to this adapter, so a pending tag request does
        // not keep the adapter reachable.
        this.tagContentRetrievalListener = new TagContentRetrievalListener(this, context);
    }

    /**
     * Builds the position map in one pass. Worked case: Weekly, numColumns 2, one group of 3
     * events, phone, no ad-free access. Key 0 is the header and key 1 a spacer. Keys 2 to 4 are
     * the events. Because 3 % 2 is 1, key 5 is one spacer, and key 6 holds the bottom ad, giving 7
     * items. No top ad is added because 3 events are fewer than TOP_AD_MIN_SCORES.
     */
    private Map<Integer, ViewListItem> getViewItems(boolean isTablet){
        Map<Integer, ViewListItem> itemMap = new HashMap<>();
        int itemMapKey = 0;
        // Total counted up front because the top ad rule needs the overall number of events while
        // the loop is still at the second one.
        int numberOfEvents = getNumberOfEvents(eventDates);
        // Starts at 1 and is compared before incrementing, so it equals TOP_AD_AFTER exactly once,
        // on the second event across all groups; at most one top ad is ever inserted.
        int eventCount = 1;
        // The loop variable shadows the eventDates field; inside the loop it is a single date
        // group.
        for (NativeEventDates eventDates : eventDates) {
            String dateString = eventDates.getDate();
            // Only Weekly listings get date header rows; other types run their groups together
            // without headers.
            if (type == NativeScores.Type.Weekly) {
                try {
                    // Parse the date string into a Date object
                    Date date = HEADER_DATE_DATA_FORMAT.parse(dateString);
                    // Format into desired date display code
                    itemMap.put(itemMapKey++, new ViewListItem(ViewListItemType.HEADER, HEADER_DATE_DISPLAY_FORMAT.format(date)));
                } catch (ParseException e) {
                    // Add in data as-is
                    itemMap.put(itemMapKey++, new ViewListItem(ViewListItemType.HEADER, eventDates.getDate()));
                }
                // add remaining spacers to fill "row"
                for (int i = 1; i < numColumns; i++) {
                    // The header takes one column and the remaining numColumns - 1 cells are
                    // spacers, e.g. 3 columns give a header plus 2 spacers so events start on a
                    // fresh row.
                    itemMap.put(itemMapKey++, new ViewListItem(ViewListItemType.SPACER, null));
                }
            }
            // Place ad in event list.
            for (NativeEvent event: eventDates.getEvents()) {
                // The item holds the NativeEvent itself, which onBindViewHolder casts back when
                // binding the cell.
                itemMap.put(itemMapKey++, new ViewListItem(ViewListItemType.EVENT, event));
                // Top ad condition: this is the second event overall, there are at least five
                // events, the device is not a tablet, and the user lacks the ad-free feature.
                if (eventCount++ == TOP_AD_AFTER && numberOfEvents >= TOP_AD_MIN_SCORES && !isTablet && !SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId())) {
                    itemMap.put(itemMapKey++, new ViewListItem(ViewListItemType.TOP_AD, null));
                }
            }
            // add remaining spacers to fill "row"
            if (eventDates.getEvents().size() % numColumns != 0) {
                // The remainder gives how many cells the last row already has, e.g. 5 events in 2
                // columns leave 1, so one spacer is added; a remainder of 0 adds nothing.
                int roundedEventNumber = eventDates.getEvents().size() % numColumns;
                for(int j = 0; j< (numColumns - roundedEventNumber); j++) {
                    itemMap.put(itemMapKey++, new ViewListItem(ViewListItemType.SPACER, null));
                }
            }
        }
        // Added after all groups under the next free key, so the bottom ad is the last item; the
        // key is not incremented since nothing follows it.
        if (!isTablet && !SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId())) {
            itemMap.put(itemMapKey, new ViewListItem(ViewListItemType.BOTTOM_AD, null));
        }
        return itemMap;
    }

    /**
     * Ad views are fetched from their retrievers here, at holder creation, and never rebound.
     * Spacers reuse the header layout so they have the same groupTitle view and height as headers;
     * unknown types get a bare View.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch(viewType) {
            case HEADER:
                return new HeaderViewHolder(inflater.inflate(R.layout.nativescores_header, parent, false));
            case EVENT:
                return new EventHolder(inflater.inflate(R.layout.nativescores_event_row, parent, false));
            case BASEBALL_EVENT:
                return new BaseballEventHolder(inflater.inflate(R.layout.nativescores_row, parent, false));
            case SPACER:
                return new SpacerViewHolder(inflater.inflate(R.layout.nativescores_header, parent, false));
            case TOP_AD:
                FrameLayout topHolder = new FrameLayout(parent.getContext());
                // If the retriever has no view the cell is an empty FrameLayout with no padding,
                // so it takes no height.
                View topView = topAdRetriever.getAd();
                if (topView != null) {
                    int padding = Math.round(parent.getContext().getResources().getDimension(R.dimen.ns_outer_padding));
                    topHolder.setPadding(0, padding, 0, padding);
                    topHolder.addView(topView);
                }
                return new AdViewHolder(topHolder);
            case BOTTOM_AD:
                FrameLayout bottomHolder = new FrameLayout(parent.getContext());
                View bottomView = bottomAdRetriever.getAd();
                // The bottom cell keeps its top padding even without an ad, leaving a gap below
                // the last row; bottom padding is added only when an ad view is present.
                int padding = Math.round(parent.getContext().getResources().getDimension(R.dimen.ns_outer_padding));
                if (bottomView != null) {
                    bottomHolder.addView(bottomView);
                    bottomHolder.setPadding(0, padding, 0, padding);
                } else {
                    bottomHolder.setPadding(0, padding, 0, 0);
                }
                return new AdViewHolder(bottomHolder);
            default:
                return new SpacerViewHolder(new View (parent.getContext()));
        }
    }

    /**
     * Dispatches on the view type. Event cells are rebuilt by resetView, which also clears any
     * options state left on a recycled holder. Ad holders need no binding.
     */
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewListItem item = viewListItems.get(position);
        if (getItemViewType(position) == HEADER){
            ((HeaderViewHolder)holder).titleView.setText((CharSequence)item.mData);
        } else if (getItemViewType(position) == EVENT) {
            ((EventHolder)holder).resetView((NativeEvent) item.mData, position);
        } else if (getItemViewType(position) == BASEBALL_EVENT) {
            // The position is passed so the baseball cell can check its neighbours in the same
            // grid row through rowHasHeader.
            setEventValues((BaseballEventHolder)holder, (NativeEvent) item.mData, position);
        } else if(getItemViewType(position) == SPACER) {
            ((SpacerViewHolder)holder).titleView.setText("");
        }
    }

    @Override public int getItemCount() {
        return viewListItems.size();
    }

    /**
     * Falls back to SPACER when the map is absent or has no entry at the position, so an
     * unexpected position renders as a blank cell.
     */
    @Override public int getItemViewType(int position) {

        if (viewListItems == null){
            return SPACER;
        }
        ViewListItem item = viewListItems.get(position);
        if (item == null) {
            return SPACER;
        }
        // The SPACER kind has no case of its own and reaches the final return.
        switch (viewListItems.get(position).mType){
            case HEADER: return HEADER;
            case EVENT: return EVENT;
            case TOP_AD: return TOP_AD;
            case BOTTOM_AD: return BOTTOM_AD;
        }
        return SPACER;
    }

    /**
     * Non-static because its click handlers read the adapter's context, leagueName, click listener
     * and tag listener.
     */
    private class EventHolder extends RecyclerView.ViewHolder {
        public GlideImageView awayIcon;
        public TextView awayName;
        public TextView awayRecord;
        public TextView awayScore;
        public TextView awayRank;
        public GlideImageView homeIcon;
        public TextView homeName;
        public TextView homeRecord;
        public TextView homeScore;
        public TextView homeRank;
        public View boxScoreRow;
        public TextView boxScore;
        public View shareRow;
        public TextView shareEvent;
        public TextView pickScore;
        public TextView pickSpread;
        public TextView shareTitle;
        public CheckBox homePick;
        public CheckBox awayPick;
        public NumberPicker homeScorePick;
        public NumberPicker awayScorePick;
        public TextView ribbon;
        public TextView status;
        public ImageView options;
        public TextView picksOptions;
        public ConstraintLayout layout;
        public ProgressBar tagProgressBar;

        /**
         * Looks up every child view once so binds and state changes do not repeat findViewById.
         */
        public EventHolder(View itemView) {
            super(itemView);
            awayIcon = (GlideImageView) itemView.findViewById(R.id.ns_away_icon);
            awayName = (TextView) itemView.findViewById(R.id.ns_away_name);
            awayRecord = (TextView) itemView.findViewById(R.id.ns_away_record);
            awayScore = (TextView) itemView.findViewById(R.id.ns_away_score);
            awayRank = (TextView) itemView.findViewById(R.id.ns_away_rank_text);

            homeIcon = (GlideImageView) itemView.findViewById(R.id.ns_home_icon);
            homeName = (TextView) itemView.findViewById(R.id.ns_home_name);
            homeRecord = (TextView) itemView.findViewById(R.id.ns_home_record);
            homeScore = (TextView) itemView.findViewById(R.id.ns_home_score);
            homeRank = (TextView) itemView.findViewById(R.id.ns_home_rank_text);

            boxScoreRow = itemView.findViewById(R.id.ns_box_row);
            boxScore = (TextView) itemView.findViewById(R.id.ns_boxscore);

            shareRow = itemView.findViewById(R.id.ns_share_row);
            shareEvent = (TextView) itemView.findViewById(R.id.ns_share_event);
            pickScore = (TextView) itemView.findViewById(R.id.ns_predict_score);
            pickSpread = (TextView) itemView.findViewById(R.id.ns_pick_spread);
            shareTitle = (TextView) itemView.findViewById(R.id.ns_share_title);
            homePick = (CheckBox) itemView.findViewById(R.id.ns_home_pick);
            awayPick = (CheckBox) itemView.findViewById(R.id.ns_away_pick);
            homeScorePick = (NumberPicker) itemView.findViewById(R.id.ns_home_score_prediction);
            awayScorePick = (NumberPicker) itemView.findViewById(R.id.ns_away_score_prediction);

            ribbon = (TextView) itemView.findViewById(R.id.ns_ribbon);
            status = (TextView) itemView.findViewById(R.id.ns_status);
            options = (ImageView) itemView.findViewById(R.id.ns_options);
            picksOptions = (TextView) itemView.findViewById(R.id.ns_picks);
            layout = (ConstraintLayout) itemView.findViewById(R.id.ns_layout);
            tagProgressBar = (ProgressBar) itemView.findViewById(R.id.ns_tag_progressBar);

        }

        /**
         * Switches the cell into its options state. The close icon returns to resetView, team icon
         * taps are removed, and the box score row is hidden with INVISIBLE so the layout keeps its
         * size. A Share tap requests the share image from UrlProducer with the league name,
         * notifies onShareClicked, and resets the cell. Pick Score and Pick Spread are offered
         * only before the game starts.
         */
        public void showOptions(NativeEvent event, int position){
            NativeTeam away = event.getAwayTeam();
            NativeTeam home = event.getHomeTeam();
            picksOptions.setVisibility(View.GONE);
            options.setVisibility(View.VISIBLE);
            options.setImageResource(R.drawable.ic_close_dark);

            options.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetView(event, position);
                }
            });
            homeIcon.setOnClickListener(null);
            awayIcon.setOnClickListener(null);

            boxScoreRow.setVisibility(View.INVISIBLE);

            shareRow.setVisibility(View.VISIBLE);
            shareTitle.setVisibility(View.VISIBLE);
            shareEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v){
                    UrlProducer.produceShareEventImage(context, leagueName);
                    Map<String, String> params = new HashMap<>();
                    params.put("type", "matchup");
                    params.put("hash", UUID.randomUUID().toString().replace("-", ""));
                    params.put("homeLogo", convertLogoSize(home.getLogo()));
                    params.put("awayLogo", convertLogoSize(away.getLogo()));
                    params.put("homeScore", home.getScore());
                    params.put("awayScore", away.getScore());
                    params.put("eventStatus", event.getGameStatus());
                    if (scoresItemClickListener != null) {
                        scoresItemClickListener.onShareClicked();
                    }
                    resetView(event, position);
                }
            });

            // Pre-game events get both pick options; any other status hides the two buttons with
            // INVISIBLE, keeping their space in the layout.
            if (event.getEventStatus() == EventStatus.PreGame) {
                pickScore.setVisibility(View.VISIBLE);
                // Score pick flow: hides status, share and score views, shows two number pickers,
                // and reuses the pickSpread button as the Share button by replacing its click
                // listener.
                pickScore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v){
                        status.setVisibility(View.GONE);
                        shareEvent.setVisibility(View.GONE);
                        shareTitle.setVisibility(View.GONE);
                        awayScore.setVisibility(View.INVISIBLE);
                        homeScore.setVisibility(View.INVISIBLE);
                        awayPick.setVisibility(View.GONE);
                        homePick.setVisibility(View.GONE);
                        pickSpread.setVisibility(View.VISIBLE);
                        pickSpread.setText("Share");
                        pickScore.setText("");
                        pickSpread.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick (View v){
                                // Shares the picker values as the predicted score, notifies
                                // onShareClicked, then returns the cell to its normal state.
                                UrlProducer.produceShareEventImage(context, leagueName);
                                Map<String, String> params = new HashMap<>();
                                params.put("type", "predictscore");
                                params.put("hash", UUID.randomUUID().toString().replace("-", ""));
                                params.put("homeLogo", convertLogoSize(home.getLogo()));
                                params.put("awayLogo", convertLogoSize(away.getLogo()));
                                params.put("eventStatus", event.getGameStatus());
                                params.put("homeScore", homeScorePick.getValue() + "");
                                params.put("awayScore", awayScorePick.getValue() + "");
                                if (scoresItemClickListener != null) {
                                    scoresItemClickListener.onShareClicked();
                                }
                                resetView(event, position);
                            }
                        });
                        homeScorePick.setVisibility(View.VISIBLE);
                        awayScorePick.setVisibility(View.VISIBLE);
                        // Minimum is 0 and the wheel wraps, so scrolling below 0 jumps to the
                        // league maximum.
                        homeScorePick.setMinValue(0);
                        homeScorePick.setWrapSelectorWheel(true);
                        awayScorePick.setMinValue(0);
                        awayScorePick.setWrapSelectorWheel(true);

                        // NumberPicker clamps its value into the current range, so the maximum is
                        // set before the default of 70 for basketball. Other leagues keep whatever
                        // value the picker holds, clamped to their maximum: 80 for football, 20
                        // for hockey and soccer, 30 for baseball and 150 otherwise.
                        if (leagueName.equalsIgnoreCase("nba") || leagueName.equalsIgnoreCase("ncaab")) {
                            homeScorePick.setMaxValue(150);
                            awayScorePick.setMaxValue(150);
                            homeScorePick.setValue(70);
                            awayScorePick.setValue(70);
                        } else if (leagueName.equalsIgnoreCase("nfl") || leagueName.equalsIgnoreCase("ncaaf")) {
                            homeScorePick.setMaxValue(80);
                            awayScorePick.setMaxValue(80);
                        } else if (leagueName.equalsIgnoreCase("nhl") || leagueName.equalsIgnoreCase("mls")) {
                            homeScorePick.setMaxValue(20);
                            awayScorePick.setMaxValue(20);
                        } else if (leagueName.equalsIgnoreCase("mlb")) {
                            homeScorePick.setMaxValue(30);
                            awayScorePick.setMaxValue(30);
                        } else {
                            // default max for all other sports
                            homeScorePick.setMaxValue(150);
                            awayScorePick.setMaxValue(150);
                        }
                    }
                });
                // The spread option appears only when the event carries odds; without odds the
                // spread button is removed with GONE.
                if (!GeneralUtilities.isNull(event.getOdds())) {
                    pickSpread.setVisibility(View.VISIBLE);
                    // Spread pick flow: shows the odds in the status line, hides scores and share
                    // views, and turns pickSpread into a Share button that needs one side chosen.
                    pickSpread.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick (View v){
                            awayScore.setVisibility(View.INVISIBLE);
                            homeScore.setVisibility(View.INVISIBLE);
                            status.setVisibility(View.VISIBLE);
                            status.setText(event.getOdds());
                            shareEvent.setVisibility(View.GONE);
                            shareTitle.setVisibility(View.GONE);
                            pickSpread.setText("Share");
                            pickScore.setText("");
                            pickSpread.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick (View v){
                                    // Does nothing unless a side is checked; when home is checked
                                    // it is the pick, otherwise away is.
                                    if (homePick.isChecked() || awayPick.isChecked()) {
                                        UrlProducer.produceShareEventImage(context, leagueName);
                                        Map<String, String> params = new HashMap<>();
                                        params.put("type", "spread");
                                        params.put("hash", UUID.randomUUID().toString().replace("-", ""));
                                        params.put("homeLogo", convertLogoSize(home.getLogo()));
                                        params.put("awayLogo", convertLogoSize(away.getLogo()));
                                        params.put("eventStatus", event.getGameStatus());
                                        params.put("odds", event.getOdds());

                                        NativeTeam team;
                                        if (homePick.isChecked()) {
                                            team = home;
                                        } else {
                                            team = away;
                                        }
                                        params.put("pick", team.getAbbr());
                                        if (scoresItemClickListener != null) {
                                            scoresItemClickListener.onShareClicked();
                                        }
                                        resetView(event, position);
                                    }
                                }
                            });
                            homePick.setVisibility(View.VISIBLE);
                            awayPick.setVisibility(View.VISIBLE);
                            // Home starts checked so Share works without an extra tap.
                            homePick.setChecked(true);
                            awayPick.setChecked(false);
                            // The two listeners keep the checkboxes mutually exclusive: checking
                            // one unchecks the other. Tapping the checked one again leaves both
                            // unchecked, and Share then does nothing until a side is checked.
                            homePick.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        awayPick.setChecked(false);
                                    }
                                }
                            });
                            awayPick.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        homePick.setChecked(false);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    pickSpread.setVisibility(View.GONE);
                }
            }
            else {
                pickScore.setVisibility(View.INVISIBLE);
                pickSpread.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Puts an event cell into its normal state and fills it from the event; it serves both as
         * the bind step from onBindViewHolder and as the way back out of showOptions. Every view
         * that showOptions may hide or relabel is restored first, so a recycled holder does not
         * keep state from another event.
         */
        public void resetView(NativeEvent event, int position) {
            shareRow.setVisibility(View.GONE);
            awayPick.setVisibility(View.GONE);
            homePick.setVisibility(View.GONE);
            shareTitle.setVisibility(View.GONE);
            awayScorePick.setVisibility(View.GONE);
            homeScorePick.setVisibility(View.GONE);

            tagProgressBar.setVisibility(View.GONE);
            shareEvent.setVisibility(View.VISIBLE);
            pickScore.setVisibility(View.VISIBLE);
            pickSpread.setVisibility(View.VISIBLE);
            awayRecord.setVisibility(View.VISIBLE);
            homeRecord.setVisibility(View.VISIBLE);
            awayName.setVisibility(View.VISIBLE);
            homeName.setVisibility(View.VISIBLE);
            pickSpread.setText("Pick Spread");
            pickScore.setText("Pick Score");

            // Options are hidden when event sharing is off in the app configuration or on tablets.
            // Otherwise pre-game events show the picks text button, and other events show the dots
            // icon, which is set here because showOptions replaces it with a close icon.
            if (!ApplicationConfiguration.getAppConfig(context).isEventShareEnabled() || context.getResources().getBoolean(R.bool.isTablet)) {
                options.setVisibility(View.INVISIBLE);
                picksOptions.setVisibility(View.INVISIBLE);
            } else if (event.getEventStatus() == EventStatus.PreGame) {
                options.setVisibility(View.INVISIBLE);
                picksOptions.setVisibility(View.VISIBLE);
                picksOptions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v){
                        showOptions(event, position);
                    }
                });
            } else {
                picksOptions.setVisibility(View.GONE);
                options.setImageResource(R.drawable.dots_horizontal);
                options.setVisibility(View.VISIBLE);
                options.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v){
                        showOptions(event, position);
                    }
                });
            }

            NativeTeam away = event.getAwayTeam();
            NativeTeam home = event.getHomeTeam();
            // An event counts as live once it is in progress or finished; this decides score
            // visibility and the box score label.
            boolean live = event.getEventStatus() == EventStatus.MidEvent || event.getEventStatus() == EventStatus.PostGame;

            String ribbon = event.getRibbon();
            if (ribbon != null) {
                this.ribbon.setVisibility(View.VISIBLE);
                this.ribbon.setText(ribbon);
            }
            else {
                this.ribbon.setVisibility(View.GONE);
            }

            // After the game the loser's score is drawn in medium grey and the winner's in black;
            // before or during it both are black.
            if (event.getEventStatus() == EventStatus.PostGame) {
                homeScore.setTextColor(home.isWinner() ? ContextCompat.getColor(context, R.color.black) : ContextCompat.getColor(context, R.color.medium_grey));
                awayScore.setTextColor(away.isWinner() ? ContextCompat.getColor(context, R.color.black) : ContextCompat.getColor(context, R.color.medium_grey));
            } else {
                homeScore.setTextColor(ContextCompat.getColor(context, R.color.black));
                awayScore.setTextColor(ContextCompat.getColor(context, R.color.black));
            }

            // Team icon taps start a tag lookup only for these four leagues; for any other league
            // this method sets no icon listener.
            if (leagueName != null &&
                    (leagueName.equalsIgnoreCase("nba") || leagueName.equalsIgnoreCase("nhl") || leagueName.equalsIgnoreCase("nfl") || leagueName.equalsIgnoreCase("mlb"))) {
                awayIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadTag(away.getTeamKey());
                    }
                });
                homeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadTag(home.getTeamKey());
                    }
                });
            }

            // The logo URL is sized from a string resource, while share images use the fixed size
            // in convertLogoSize.
            awayIcon.setImageUrl(Converter.teamLogo(away.getLogo(), context.getResources().getString(R.string.nativeScoreIconSize)));
            awayName.setText(away.getAbbr());
            awayRecord.setText(noParens(away.getRecord()));

            homeIcon.setImageUrl(Converter.teamLogo(home.getLogo(), context.getResources().getString(R.string.nativeScoreIconSize)));
            homeName.setText(home.getAbbr());
            homeRecord.setText(noParens(home.getRecord()));

            status.setVisibility(View.VISIBLE);
            status.setText(event.getGameStatus());

            String awayRankText = away.getRank();
            String homeRankText = home.getRank();

            // A non-empty rank is prefixed with '#', so a rank of "5" shows as "#5"; null or empty
            // rank removes the view with GONE.
            if (awayRankText != null && awayRankText.length() > 0) {
                awayRank.setVisibility(View.VISIBLE);
                awayRank.setText("#" + awayRankText);

            }
            else {
                awayRank.setVisibility(View.GONE);
            }

            if (homeRankText != null && homeRankText.length() > 0) {
                homeRank.setVisibility(View.VISIBLE);
                homeRank.setText("#" + homeRankText);
            }
            else {
                homeRank.setVisibility(View.GONE);
            }

            // Scores appear only for live events; before the game both score views are removed
            // with GONE.
            if (live) {
                awayScore.setVisibility(View.VISIBLE);
                homeScore.setVisibility(View.VISIBLE);
                awayScore.setText(away.getScore());
                homeScore.setText(home.getScore());

            }
            else {
                awayScore.setVisibility(View.GONE);
                homeScore.setVisibility(View.GONE);
            }

            // Without a link the box score row is removed. Otherwise the label reads box score for
            // live events and matchup before the game, and the tap passes the link and the live
            // flag to the listener.
            final String detailLink = getDetailLink(event);

            if (detailLink == null) {
                boxScoreRow.setVisibility(View.GONE);
            }
            else {
                boxScore.setText(live ? textBoxScore : textMatchup);
                boxScoreRow.setVisibility(View.VISIBLE);

                boxScore.setOnClickListener(view -> {
                    if (scoresItemClickListener != null) {
                        scoresItemClickListener.onBoxScoreClicked(detailLink, live);
                    }
                });
            }

        }

        /**
         * Uses the event's own link when present. Otherwise, with an event key, it joins the
         * sports base URL, the league path, the matchup path and the key, but only for NBA, MLB
         * and NHL; any other league, or no link and no key, gives null.
         */
        private String getDetailLink(NativeEvent event) {
            String detailLink = null;

            if (event.getLink() != null) {
                detailLink = event.getLink();
            }
            else if (event.getEventKey() != null){
                String sportsUrl = context.getResources().getString(R.string.sports_base_url);
                String sportsLeague;

                // Lower-cased for the switch, so league names match regardless of case; leagueName
                // must be non-null here.
                switch(leagueName.toLowerCase()) {
                    case "nba":
                        sportsLeague = context.getResources().getString(R.string.sports_nba_path);
                        break;
                    case "mlb":
                        sportsLeague = context.getResources().getString(R.string.sports_mlb_path);
                        break;
                    case "nhl":
                        sportsLeague = context.getResources().getString(R.string.sports_nhl_path);
                        break;
                    default:
                        sportsLeague = null;
                }

                if(sportsLeague != null) {
                    detailLink = sportsUrl + sportsLeague +
                            context.getResources().getString(R.string.matchup_path) + event.getEventKey();
                }
            }

            return detailLink;
        }

        /**
         * Strips every parenthesis, so "(10-5)" becomes "10-5"; null becomes an empty string so
         * setText gets no null.
         */
        private String noParens(String string) {
            return (string != null) ? string.replace("(", "").replace(")","") : "";
        }

        /**
         * Builds the team tag URL from the team key and league, asks for fresh content first, and
         * sends the result to the shared tag listener, which opens the topic screen or shows a
         * toast.
         */
        private void loadTag(String team_key) {
            String tag_url = UrlProducer.produceTagTeamUrl(context, team_key, leagueName);
            teamTagRequest = UsatContent.loadTeamTag(tag_url, ContentRetriever.CachePolicy.PREFER_FRESH, tagContentRetrievalListener);
        }

        /**
         * Share image logos use a fixed size string instead of the size resource used for the cell
         * icons.
         */
        private String convertLogoSize(String logo) {
            return Converter.teamLogo(logo, "110");
        }
    }

    /**
     * True only for an event cell whose event is in progress or finished; headers, spacers and ads
     * are never active.
     */
    private boolean cellIsActive(int logicalPosition) {

        if (getItemViewType(logicalPosition) != EVENT) {
            return false;
        }

        NativeEvent event = (NativeEvent) viewListItems.get(logicalPosition).mData;

        return event.getEventStatus() == EventStatus.MidEvent || event.getEventStatus() == EventStatus.PostGame;
    }

    /**
     * Finds the grid row holding the position and reports whether any cell in it is an active MLB
     * game. With 3 columns, position 7 gives a first cell of 7 - 7 % 3 = 6, so cells 6 to 8 are
     * checked.
     */
    private boolean rowHasHeader(int logicalPosition) {

        int firstCellPosInRow = logicalPosition - (logicalPosition % numColumns);
        // Clamped to the item count so a short final row does not read past the end of the map.
        int lastCellPosInRow = Math.min(firstCellPosInRow + numColumns, viewListItems.size());

        // Only MLB rows get a header.
        if (!leagueName.equalsIgnoreCase("mlb")) {
            return false;
        }

        // Loop through items, if any are active give active header.
        for (int i = firstCellPosInRow; i < lastCellPosInRow; i++) {
            if (cellIsActive(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static holder for the baseball row layout, with extra per-team columns for runs, hits and
     * errors and a title row above the teams.
     */
    private static class BaseballEventHolder extends RecyclerView.ViewHolder {
        public ImageView awayArrow;
        public GlideImageView awayIcon;
        public TextView awayRank;
        public TextView awayName;
        public TextView awayOdds;
        public TextView awayScore;
        public TextView awayR;
        public TextView awayH;
        public TextView awayE;
        public ImageView homeArrow;
        public GlideImageView homeIcon;
        public TextView homeRank;
        public TextView homeName;
        public TextView homeOdds;
        public TextView homeScore;
        public TextView homeR;
        public TextView homeH;
        public TextView homeE;
        public TextView ribbon;
        public TextView title;
        public View titleRow;
        public View rhe;
        public TextView status;
        public TextView boxScore;
        public View boxScoreRow;

        public BaseballEventHolder(View itemView) {
            super(itemView);
            awayArrow = (ImageView) itemView.findViewById(R.id.top_arrow);
            awayIcon = (GlideImageView) itemView.findViewById(R.id.ns_top_icon);
            awayRank = (TextView) itemView.findViewById(R.id.ns_top_rank);
            awayName = (TextView) itemView.findViewById(R.id.ns_top_name);
            awayOdds = (TextView) itemView.findViewById(R.id.ns_top_odds);
            awayScore = (TextView) itemView.findViewById(R.id.ns_top_score);
            awayR = (TextView) itemView.findViewById(R.id.ns_top_r);
            awayH = (TextView) itemView.findViewById(R.id.ns_top_h);
            awayE = (TextView) itemView.findViewById(R.id.ns_top_e);

            homeArrow = (ImageView) itemView.findViewById(R.id.bottom_arrow);
            homeIcon = (GlideImageView) itemView.findViewById(R.id.ns_bottom_icon);
            homeRank = (TextView) itemView.findViewById(R.id.ns_bottom_rank);
            homeName = (TextView) itemView.findViewById(R.id.ns_bottom_name);
            homeOdds = (TextView) itemView.findViewById(R.id.ns_bottom_odds);
            homeScore = (TextView) itemView.findViewById(R.id.ns_bottom_score);
            homeR = (TextView) itemView.findViewById(R.id.ns_bottom_r);
            homeH = (TextView) itemView.findViewById(R.id.ns_bottom_h);
            homeE = (TextView) itemView.findViewById(R.id.ns_bottom_e);

            ribbon = (TextView) itemView.findViewById(R.id.ns_ribbon);
            title = (TextView) itemView.findViewById(R.id.ns_gametitle);
            titleRow = itemView.findViewById(R.id.ns_title_row);
            rhe = itemView.findViewById(R.id.ns_rhe);
            status = (TextView) itemView.findViewById(R.id.ns_status);
            boxScore = (TextView) itemView.findViewById(R.id.ns_boxscore);
            boxScoreRow = itemView.findViewById(R.id.ns_box_row);
        }
    }

    /**
     * Binds a baseball row. An active cell, meaning an MLB game that is in progress or finished,
     * shows the game status in the title row and runs, hits and errors instead of a single score.
     * Other cells show the status line and, when live, the plain scores. The position is used only
     * to line up title rows across a grid row.
     */
    private void setEventValues(BaseballEventHolder holder, NativeEvent event, int position){
        NativeTeam away = event.getAwayTeam();
        NativeTeam home = event.getHomeTeam();
        boolean live = event.getEventStatus() == EventStatus.MidEvent || event.getEventStatus() == EventStatus.PostGame;

        // leagueName must be non-null here; for any other league the cell never takes the runs,
        // hits and errors layout, even when live.
        boolean active = leagueName.equalsIgnoreCase("mlb") && live;

        String ribbon = event.getRibbon();
        if (ribbon != null) {
            holder.ribbon.setVisibility(View.VISIBLE);
            holder.ribbon.setText(ribbon);
        }
        else {
            holder.ribbon.setVisibility(View.GONE);
        }

        holder.awayIcon.setImageUrl(Converter.teamLogo(away.getLogo(), context.getResources().getString(R.string.nativeScoreIconSize)));
        holder.awayName.setText(away.getAbbr());
        holder.awayOdds.setText(away.getRecord());

        holder.homeIcon.setImageUrl(Converter.teamLogo(home.getLogo(), context.getResources().getString(R.string.nativeScoreIconSize)));
        holder.homeName.setText(home.getAbbr());
        holder.homeOdds.setText(home.getRecord());

        // Winner arrows use INVISIBLE rather than GONE so both team rows keep the same alignment.
        holder.awayArrow.setVisibility(away.isWinner() ? View.VISIBLE : View.INVISIBLE);
        holder.homeArrow.setVisibility(home.isWinner() ? View.VISIBLE : View.INVISIBLE);

        String awayRankText = away.getRank();
        String homeRankText = home.getRank();

        if (awayRankText != null && awayRankText.length() > 0) {
            holder.awayRank.setVisibility(View.VISIBLE);
            // The baseball row shows the rank as given, without the '#' prefix used by the
            // standard event cell.
            holder.awayRank.setText(awayRankText);
        }
        else {
            holder.awayRank.setVisibility(View.GONE);
        }

        if (homeRankText != null && homeRankText.length() > 0) {
            holder.homeRank.setVisibility(View.VISIBLE);
            holder.homeRank.setText(homeRankText);
        }
        else {
            holder.homeRank.setVisibility(View.GONE);
        }

        if (active) {
            holder.titleRow.setVisibility(View.VISIBLE);
            holder.title.setText(event.getGameStatus());
            holder.rhe.setVisibility(View.VISIBLE);
            holder.status.setVisibility(View.GONE);
            holder.awayScore.setVisibility(View.GONE);
            holder.awayR.setText(away.getRuns());
            holder.awayH.setText(away.getHits());
            holder.awayE.setText(away.getErrors());
            holder.homeScore.setVisibility(View.GONE);
            holder.homeR.setText(home.getRuns());
            holder.homeH.setText(home.getHits());
            holder.homeE.setText(home.getErrors());
        }
        else {
            // Keeps the space of the title row when another cell in the row shows it
            holder.titleRow.setVisibility(rowHasHeader(position) ? View.INVISIBLE : View.GONE);
            holder.rhe.setVisibility(View.GONE);
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText(event.getGameStatus());
            if (live) {
                holder.awayScore.setVisibility(View.VISIBLE);
                holder.homeScore.setVisibility(View.VISIBLE);

                holder.awayScore.setText(away.getScore());
                holder.homeScore.setText(home.getScore());

                // In a multi-column grid the scores wrap their content; with one column they take
                // the fixed scoreWidth so scores line up across rows.
                int width = (numColumns > 1) ? LinearLayout.LayoutParams.WRAP_CONTENT : scoreWidth;
                holder.awayScore.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
                holder.homeScore.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            else {
                holder.awayScore.setVisibility(View.GONE);
                holder.homeScore.setVisibility(View.GONE);
            }
        }

        // This layout uses only the event's own link; unlike getDetailLink it builds no fallback
        // from the event key.
        final String detailLink = event.getLink();

        if (detailLink == null) {
            holder.boxScoreRow.setVisibility(View.GONE);
        }
        else {
            holder.boxScore.setText(live ? textBoxScore : textMatchup);
            holder.boxScoreRow.setVisibility(View.VISIBLE);

            // Captures the live flag for the click handler, which reports whether the game has
            // started.
            final boolean isActive = live;

            holder.boxScore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (scoresItemClickListener != null) {
                        scoresItemClickListener.onBoxScoreClicked(detailLink, isActive);
                    }
                }
            });
        }

    }

    /**
     * Spacer cells reuse the header layout, and this holder gives access to its title so binding
     * can blank it.
     */
    private static class SpacerViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public SpacerViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.groupTitle);
        }
    }

    /**
     * Header text is the formatted date string, or the raw date when parsing failed, stored in the
     * item's data.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.groupTitle);
        }
    }

    /**
     * Wraps the FrameLayout holding an ad; there is nothing to bind afterwards.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {
        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * mData is the header string for headers, the NativeEvent for events, and null for spacers and
     * both ad kinds.
     */
    private static class ViewListItem {
        ViewListItemType mType;
        Object mData;
        public ViewListItem(ViewListItemType type, Object data){
            mType = type;
            mData = data;
        }
    }

    /**
     * Kinds of cell stored in the map; getItemViewType maps each to an int view type, with SPACER
     * as the fallback.
     */
    private enum ViewListItemType { HEADER, EVENT, SPACER, TOP_AD, BOTTOM_AD }

    /**
     * Sums event counts over all date groups; an empty list gives 0, which keeps the top ad out.
     */
    private int getNumberOfEvents(List<? extends NativeEventDates> eventDates) {
        int eventCount = 0;
        for(NativeEventDates eventDate : eventDates) {
            eventCount += eventDate.getEvents().size();
        }
        return eventCount;
    }

    /**
     * Static with a weak adapter reference so a pending tag request does not keep the adapter
     * reachable; it shows toasts and starts activities through the stored context.
     */
    private static class TagContentRetrievalListener implements ContentRetrievalListener<TopicTag> {

        private final Context context;
        private WeakReference<NativeScoresAdapter> ref;

        public TagContentRetrievalListener(NativeScoresAdapter nativeScoresAdapter, Context context) {
            this.ref = new WeakReference<>(nativeScoresAdapter);
            this.context = context;
        }

        @Override
        public void onResponse(TopicTag items) {
            NativeScoresAdapter adapter = ref.get();
            // A non-empty tag id opens the topic screen, but only if the adapter is still
            // reachable; a null or empty id shows a toast whether or not the adapter is reachable.
            if (items.getId() != null && !items.getId().isEmpty()) {
                if (adapter != null) {
                    Intent intent = ActivityTopic.getTopicTagIntent(context, items.getId(), items.getDisplayName());
                    context.startActivity(intent);
                }
            } else {
                Toast.makeText(context,"No Articles Found", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(Exception error) {
            // Failures are printed and answered with the same toast as an empty tag, so the user
            // sees one message for both.
            error.printStackTrace();
            Toast.makeText(context,"No Articles Found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Saves a downloaded share image to a file, then opens the system share chooser with that file
     * and the stored link as text. The adapter is held weakly and used only to report
     * onShareLoaded.
     */
    private static class ShareEventContentRetrievalListener implements ContentRetrievalListener<ResponseBody> {

        private final Context context;
        private WeakReference<NativeScoresAdapter> ref;

        private String link;

        public ShareEventContentRetrievalListener(NativeScoresAdapter nativeScoresAdapter, Context context, String link) {
            this.ref = new WeakReference<>(nativeScoresAdapter);
            this.context = context;
            this.link = link;
        }

        @Override
        public void onResponse(ResponseBody response) {
            // DownloadImage returns null when writing fails; the intent is still built and sent in
            // that case.
            Uri uri = DownloadImage(response);

            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("*/*");
            i.putExtra(Intent.EXTRA_STREAM, uri);
            i.putExtra(Intent.EXTRA_TEXT, link);

            // Both onResponse and onError call onShareLoaded when the adapter and its listener are
            // still reachable, so each share request ends with that callback.
            NativeScoresAdapter adapter = ref.get();
            if (adapter != null) {
                if (adapter.scoresItemClickListener != null) {
                    adapter.scoresItemClickListener.onShareLoaded();
                }
            }
            context.startActivity(Intent.createChooser(i, "Share Image"));
        }

        @Override
        public void onError(Exception e) {
            Toast.makeText(context,"Something went wrong, Try Again", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            NativeScoresAdapter adapter = ref.get();
            if (adapter != null) {
                if (adapter.scoresItemClickListener != null) {
                    adapter.scoresItemClickListener.onShareLoaded();
                }
            }
        }

        /**
         * Copies the response body one byte at a time into a PNG-named file under the app's
         * external Pictures directory. The name carries the current time in milliseconds so
         * successive shares get separate files. Returns the file URI, or null on an IOException.
         */
        private Uri DownloadImage(ResponseBody body) {
            InputStream input = null;
            FileOutputStream output = null;
            try {
                File filename = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
                input = body.byteStream();
                output = new FileOutputStream(filename);
                int data;
                while((data = input.read()) != -1) {
                    output.write(data);
                }

                if(input != null) input.close();
                output.close();

                Bitmap bitmap = BitmapFactory.decodeFile(filename.getAbsolutePath());
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, output);
                output.close();
                return Uri.fromFile(filename);
            }
            catch (IOException e) {
                return null;
            }
            finally {
                // Closing again in finally covers early exits; close failures here are ignored
                // because a result has already been chosen.
                try {
                    if(input != null) input.close();
                    if(output != null) output.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Passing null turns off all box score and share callbacks, since every call site checks for
     * null first.
     */
    public void setScoresItemClickListener(ScoresItemClickListener scoresItemClickListener) {
        this.scoresItemClickListener = scoresItemClickListener;
    }


}
