package com.alravik.android.weather;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.utils.ISectionEnum;
import com.alravik.android.utils.WindowInsetsListener;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The weather locations screen: hosts FragmentWeatherLocations, where the user picks, adds and
 * removes locations. ActivityWeather opens it in mode 0 from its menu and in mode 3 on a first
 * launch without location permission, where the search for a location opens at once.
 */
@AndroidEntryPoint
public class ActivityWeatherLocations extends Hilt_ActivityWeatherLocations {

    /**
     * Any value other than MODE_SEARCH, or no extra, acts as MODE_LIST.
     */
    public static final String JUMP_TO_MODE_TAG = "JUMP_TO_MODE_TAG";
    public static final int MODE_LIST = 0;
    public static final int MODE_SEARCH = 3;

    @Inject IAnalyticsService analytics;
    @Inject ISectionEnum sectionEnum;
    @Inject IPreferencesRepository preferencesRepository;
    @Inject WindowInsetsListener windowInsetsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_locations);
        // On the content root, so the toolbar and the fragment both sit clear of the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), windowInsetsListener);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.weather_locations_title);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, sectionEnum.getStatusBarColorForSection(this, "WEATHER")));

        // After recreation the fragment manager restores the fragment itself; replacing it again
        // would build a second one. The screen view is counted once, not on each rotation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.weather_locations_container, new FragmentWeatherLocations())
                    .commit();
            analytics.trackWeather("locations", getApplicationContext());
            // The search is opened once, on the first creation, not again after a rotation.
            if (getIntent().getIntExtra(JUMP_TO_MODE_TAG, MODE_LIST) == MODE_SEARCH) {
                startActivity(new Intent(this, ActivityWeatherSearch.class));
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes instead of going to a parent, so the user returns to whatever opened this
        // screen.
        finish();
        return true;
    }
}
