/*
 * Presents a searchable picker of local publications. Every configured property is included except
 * the one whose app id matches the package name. At construction, an index is built from lowercase
 * state names and publication names to properties; the search box filters through that index and
 * rebuilds the adapter rows. A row click adds or removes the publication in the shared
 * `PublicationsViewModel`, sends analytics, and shows a custom toast near the bottom of this view.
 * The view listens to the same model and persists preferences on every add, remove or move.
 * `onSaveViewState` and `onRestoreViewState` carry the search text across recreation.
 */
package com.alravik.android.news.features.manage_publications;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.configuration.entities.LocalProperty;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Publication choser is shown for the ability to add local publications
 * to the users "local" news feed.
 */
public class AddPublicationsView extends FrameLayout implements AddPublicationsAdapter.PublicationClickListener, PublicationsViewModel.ModelChangedListener {

    private static final String SEARCH_VIEW_TEXT = "SEARCH_VIEW_TEXT";
    /**
     * The length is measured on the lowercased but untrimmed text. For example, "a " (length 2)
     * passes the threshold and searches for "a".
     */
    private static final int SEARCH_QUERY_THRESHOLD = 2; // search text query must be this big or bigger to prompt results

    private RecyclerView recyclerView;
    private AddPublicationsAdapter addPublicationsAdapter;
    private SearchView searchView;

    /**
     * This is the full, unfiltered set. It seeds the adapter and is shown again whenever the query
     * is below the threshold.
     */
    private Set<LocalProperty> locPropsToDisplay = new HashSet<>(); // all publications
    private Set<LocalProperty> searchLocPropsToDisplay = new HashSet<>();
    /**
     * Each property is stored under both its state key and its publication-name key, so either one
     * finds it.
     */
    private Map<String, Set<LocalProperty>> locPropNameToPropMap;
    private PublicationsViewModel viewModel;
    private Toast toast;
    private LocalPropertiesConfiguration localPropertiesConfiguration;

    public AddPublicationsView(Context context, PublicationsViewModel model) {
        super(context);
        init(context, model);
    }

    public AddPublicationsView(Context context, AttributeSet attrs, PublicationsViewModel model) {
        super(context, attrs);
        init(context, model);
    }

    public AddPublicationsView(Context context, AttributeSet attrs, int defStyleAttr, PublicationsViewModel model) {
        super(context, attrs, defStyleAttr);
        init(context, model);
    }

    public AddPublicationsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, PublicationsViewModel model) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, model);
    }

    private void init(Context context, PublicationsViewModel model) {
        inflate(context, R.layout.manage_publications_add_publications_view, this);
        this.viewModel = model;
        // Registering here makes every model add, remove or move persist through
        // `updatePreferences`.
        this.viewModel.addModelChangedListener(this);

        localPropertiesConfiguration = LocalPropertiesConfiguration.getLocalPropsConfig(context.getApplicationContext());
        //building hashmap of locProps per state and publication Name for future search
        processData(localPropertiesConfiguration.getLocalProperties(), context.getPackageName());

        recyclerView = (RecyclerView) findViewById(R.id.publications_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext().getApplicationContext()));
        searchView = (SearchView) findViewById(R.id.publication_search_view);
        searchView.setInputType(InputType.TYPE_CLASS_TEXT);
        searchView.setOnQueryTextListener(new PublicationsSearchQueryListener());
        // On tablets, the list is centered at the fixed width given by `publications_width`.
        if (getResources().getBoolean(R.bool.isTablet)) {
            UtilNativeViews.setCenterHorizontalGravity(recyclerView, (int) getResources().getDimension(R.dimen.publications_width));
        }
        // `processData` must run before this line so that `locPropsToDisplay` is already filled.
        addPublicationsAdapter = new AddPublicationsAdapter(getContext(), locPropsToDisplay, this.viewModel);
        addPublicationsAdapter.setPublicationClickListener(this);
        recyclerView.setAdapter(addPublicationsAdapter);
    }

    /**
     * Rebuilds all rows from the given set, then refreshes the whole list.
     */
    private void setAdapter(Set<LocalProperty> newLocPropsToDisplay) {
        addPublicationsAdapter.setData(newLocPropsToDisplay);
        addPublicationsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPublicationClicked(String publicationId) {
        // A selected publication is removed, with analytics. Otherwise an add is attempted, and
        // `addPropertyId` reports whether the model accepted it.
        if (this.viewModel.containsId(publicationId)) {
            LocalProperty localPropertyByAppId = localPropertiesConfiguration.getLocalPropertyByAppId(publicationId);
            AnalyticsUtility.trackLocalPublicationRemoved(getContext(), localPropertyByAppId.getPublicationName());
            this.viewModel.removePropertyCode(publicationId);
        } else {
            boolean canAddSelectedPublication = this.viewModel.addPropertyId(publicationId);
            // Measured before the toast is built, so the toast is offset to sit at this view's
            // bottom edge.
            int heightFromBottom = getDistanceFromBottomOfWindow();
            // The previous toast is cancelled so rapid taps do not queue messages.
            if (toast != null) {
                toast.cancel();
            }
            if (canAddSelectedPublication) {
                List<String> names = new ArrayList<>();
                // Analytics receives the names of every currently selected code, not just the new
                // one. Codes with no matching property contribute "".
                List<String> propertyCodes = viewModel.getPropertyCodes();
                for (String id : propertyCodes) {
                    names.add(getLocalPropertyNameFromId(id));
                }
                AnalyticsUtility.trackLocalPublicationSelected(getContext(), names.toArray(new String[names.size()]));
                String localPropertyNameFromId = getLocalPropertyNameFromId(publicationId);
                int maxPublication = viewModel.getMaximumSelectedProperties();
                String toastMsg = null;
                if (!viewModel.allowUnlimitedSelectedProperties()) {
                    int nbPubli = viewModel.size();
                    // `nbPubli` is read after the add. Example: adding "Daily" as the 3rd of at
                    // most 5 formats the string with ("Daily", 3, 5) below a first line "Daily".
                    toastMsg = localPropertyNameFromId + "\n" + getContext().getString(R.string.local_news_publication_added, localPropertyNameFromId, nbPubli, maxPublication);
                } else {
                    toastMsg = localPropertyNameFromId + "\n" + getContext().getString(R.string.local_news_publication_added_unlimited, localPropertyNameFromId);
                }
                SpannableStringBuilder str = new SpannableStringBuilder(toastMsg);
                // The bold and enlarged spans cover only the leading name, which the message
                // always starts with.
                str.setSpan(new RelativeSizeSpan(1.3f), 0, localPropertyNameFromId.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                str.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, localPropertyNameFromId.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View layout = inflater.inflate(R.layout.options_selection_toast, (ViewGroup) findViewById(R.id.toast_layout_root));
                TextView text = (TextView) layout.findViewById(R.id.toast_textview);
                text.setText(str);
                this.toast = new Toast(getContext().getApplicationContext());
                toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, heightFromBottom);
                toast.setView(layout);
                toast.show();
            } else {
                // The bold span's end comes from the heading's length, so the heading literal and
                // the message prefix must stay identical.
                String toastMsg = "Maximum Publications Selected\nRemove one or more to change your selections.";
                SpannableStringBuilder str = new SpannableStringBuilder(toastMsg);
                str.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, "Maximum Publications Selected".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View layout = inflater.inflate(R.layout.options_selection_toast, (ViewGroup) findViewById(R.id.toast_layout_root));
                TextView text = (TextView) layout.findViewById(R.id.toast_textview);
                text.setText(str);
                this.toast = new Toast(getContext().getApplicationContext());
                toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, heightFromBottom);
                toast.setView(layout);
                // Only the refusal toast is long. The added toast keeps the default duration.
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();

            }

        }
    }

    private String getLocalPropertyNameFromId(String id) {
        LocalProperty localPropertyByAppId = localPropertiesConfiguration.getLocalPropertyByAppId(id);
        // An unknown id yields "" rather than null, which keeps string building and span lengths
        // valid.
        return localPropertyByAppId != null ? localPropertyByAppId.getPublicationName() : "";
    }

    /**
     * Returns the display height minus the bottom edge of this view in screen coordinates.
     * Example: height 1920, view top 200, view height 1500 gives 1920 - 1700 = 220.
     */
    private int getDistanceFromBottomOfWindow() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        int[] xy = new int[2];
        this.getLocationOnScreen(xy);
        int edge = xy[1];
        edge += this.getHeight();
        return height - edge;
    }

    private void performSearch(String queryText) {
        // Reset the search set.
        searchLocPropsToDisplay.clear();
        // A new result set replaces the cleared one on every search.
        searchLocPropsToDisplay = searchPublications(queryText, locPropNameToPropMap);
        setAdapter(searchLocPropsToDisplay);
    }

    private Set<LocalProperty> searchPublications(String queryText, Map<String, Set<LocalProperty>> apiLocalPropMap) {
        Set<LocalProperty> result = new HashSet<>();
        for (String apiName : apiLocalPropMap.keySet()) {
            // Substring match against the lowercase keys; the listener has already lowercased and
            // trimmed the query. Example: "spr" matches both a state key and a publication key
            // containing it. A property hit by several keys is added once because the result is a
            // set.
            if (apiName.contains(queryText)) {
                result.addAll(apiLocalPropMap.get(apiName));
            }
        }
        return result;
    }

    /**
     * `appId` receives the package name. The property whose app id equals it, ignoring case, is
     * left out of both the display set and the index.
     */
    private void processData(List<? extends LocalProperty> otherLocProps, String appId) {
        locPropNameToPropMap = new HashMap<>(otherLocProps.size());
        for (LocalProperty localProp : otherLocProps) {
            if (localProp.getAppId().equalsIgnoreCase(appId)) {
                continue;
            }
            locPropsToDisplay.add(localProp);
            // Keys are lowercased to match the lowercased query, which makes search
            // case-insensitive.
            String state = localProp.getStateFullName().toLowerCase();
            String pubName = localProp.getPublicationName().toLowerCase();

            // Create Entry for State if it doesn't exist
            if (!locPropNameToPropMap.containsKey(state)) {
                locPropNameToPropMap.put(state, new HashSet<LocalProperty>());
            }
            locPropNameToPropMap.get(state).add(localProp);

            // Create Entry for Pub Name if it doesn't exist
            if (!locPropNameToPropMap.containsKey(pubName)) {
                locPropNameToPropMap.put(pubName, new HashSet<LocalProperty>());
            }
            locPropNameToPropMap.get(pubName).add(localProp);
        }
    }

    @Override
    public void onEntryAdded() {
        viewModel.updatePreferences();
    }

    @Override
    public void onEntryRemoved(int position) {
        viewModel.updatePreferences();
        // After a removal, a full refresh is posted 300 ms later on the UI thread, so each row's
        // checkbox re-reads model membership.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                addPublicationsAdapter.notifyDataSetChanged();
            }
        }, 300);
    }

    @Override
    public void onEntryMoved(int fromPosition, int toPosition) {
        viewModel.updatePreferences();
    }

    private class PublicationsSearchQueryListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false lets the `SearchView` perform its default submit handling.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            String lowerCaseText = newText.toLowerCase();
            String lowerCaseTrimText = lowerCaseText.trim();
            if (lowerCaseText.length() >= SEARCH_QUERY_THRESHOLD) {
                performSearch(lowerCaseTrimText);
            } else {

                // Below the threshold, the full list is restored rather than an empty or partial
                // result.
                setAdapter(locPropsToDisplay);
            }
            return true;
        }
    }

    public Bundle onSaveViewState() {
        Bundle bundle = new Bundle();
        // Only the query text is saved; the filtered list is rebuilt from it.
        bundle.putString(SEARCH_VIEW_TEXT, String.valueOf(searchView.getQuery()));
        return bundle;
    }

    public void onRestoreViewState(Bundle savedViewState) {
        if (savedViewState == null) {
            return;
        }
        String querytext = savedViewState.getString(SEARCH_VIEW_TEXT);
        // Setting the text fires `onQueryTextChange`, so the search for the restored text runs
        // again even without submitting.
        searchView.setQuery(querytext, false);
    }
}
