/*
 * Runs a weather location search. The typed query goes to UsatContent with a URL from the URL
 * producer, and the outcome arrives in onResponse or onError. The results list and the ListView
 * adapter are rebuilt together, so a tapped row's position indexes results directly. Only the
 * latest request is held, and both a new search and onDestroy cancel it. selectLocation stores the
 * picked location and the selection index in preferences before finishing.
 */
package com.alravik.android.weather;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alravik.android.content.CancelableRequest;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.content.news.weather.entities.Location;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.usat_content.UsatContent;
import com.alravik.android.utils.ISectionEnum;
import com.alravik.android.utils.PermissionsUtility;
import com.alravik.android.weather.utils.IWeatherUrlProducer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Searches weather locations by name. Picking a result adds it to the saved locations (once),
 * selects it and closes the screen.
 */
@AndroidEntryPoint
public class ActivityWeatherSearch extends Hilt_ActivityWeatherSearch implements ContentRetrievalListener<Location[]> {

    @Inject IPreferencesRepository preferencesRepository;
    @Inject IWeatherUrlProducer weatherUrlProducer;
    @Inject IAnalyticsService analytics;
    @Inject ISectionEnum sectionEnum;

    /**
     * Row n of the list is results.get(n), and both are refilled in the same callback.
     */
    private final List<Location> results = new ArrayList<>();
    private ListView resultsView;
    private TextView emptyView;
    /**
     * The pending search, if any; it is null until the first search.
     */
    private CancelableRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.weather_search_title);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, sectionEnum.getStatusBarColorForSection(this, "WEATHER")));
        // Tracked on every creation, rotation included, because no savedInstanceState check guards
        // it.
        analytics.trackWeather("search", getApplicationContext());

        resultsView = findViewById(R.id.weather_search_results);
        emptyView = findViewById(R.id.weather_search_empty);
        resultsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectLocation(results.get(position));
            }
        });
        EditText input = findViewById(R.id.weather_search_input);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Soft keyboards send search or done, while a hardware Enter comes as a key event,
                // which is null for the other actions.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Trimmed so that a query of only spaces becomes empty and search() ignores
                    // it.
                    search(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    private void search(String query) {
        // An empty query leaves the current results and any pending request alone.
        if (query.isEmpty()) {
            return;
        }
        if (request != null) {
            request.cancel();
        }
        // The URL is built from the application context and the query, and this activity receives
        // the result.
        request = UsatContent.loadWeatherSearchResults(weatherUrlProducer.produceWeatherSearchUrl(getApplicationContext(), query), this);
    }

    @Override
    public void onResponse(Location[] data) {
        results.clear();
        // Null data is treated like an empty result.
        if (data != null) {
            results.addAll(Arrays.asList(data));
        }
        List<String> names = new ArrayList<>();
        for (Location location : results) {
            names.add(FragmentWeatherLocations.getDisplayName(location));
        }
        resultsView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Example: zero results show the no-results text, while three results show three rows and
        // hide the text.
        if (results.isEmpty()) {
            emptyView.setText(R.string.weather_search_no_results);
        }
        emptyView.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(Exception e) {
        results.clear();
        // Cleared along with results so that no stale row can be tapped into an emptied list.
        resultsView.setAdapter(null);
        emptyView.setText(R.string.weather_search_error);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * A location already saved (same AccuWeather id) is only selected, not added twice. The
     * selection index counts the device location, which ActivityWeather shows first when location
     * permission is granted and one is known.
     */
    void selectLocation(Location location) {
        // Works on a copy of the stored list, or on an empty list when nothing is stored.
        List<Location> saved = preferencesRepository.containsWeatherLocations()
                ? new ArrayList<>(preferencesRepository.getWeatherLocations()) : new ArrayList<Location>();
        int index = -1;
        for (int i = 0; i < saved.size(); i++) {
            String id = saved.get(i).getAccuWeatherLocationId();
            // A saved entry with a null id never matches, and neither does a result whose own id
            // is null, so such a result is always added.
            if (id != null && id.equals(location.getAccuWeatherLocationId())) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            saved.add(location);
            preferencesRepository.setWeatherLocations(saved);
            // Example: two saved locations plus the new one give index 2.
            index = saved.size() - 1;
        }
        boolean liveFirst = PermissionsUtility.hasLocationPermissions(getApplicationContext())
                && preferencesRepository.getLastLiveWeatherLocation() != null;
        // Continuing the example, the stored selection is 3 when liveFirst is true and 2
        // otherwise.
        preferencesRepository.setSelectedWeatherLocation(liveFirst ? index + 1 : index);
        // Tracked even when the location was already saved.
        analytics.trackAction("weatherlocationadded", getApplicationContext());
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending search together with the screen.
        if (request != null) {
            request.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
