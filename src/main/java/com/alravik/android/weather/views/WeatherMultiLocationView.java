/*
 * A FrameLayout holding two ViewPagers: the top one pages across the saved locations and the
 * bottom one, paired with a tab layout, shows day and hour forecasts for the location on screen.
 * The superclass constructor injects the services before init runs, so init can read the ad
 * configuration. setData stores the data and rebuilds both adapters. A finished swipe to another
 * location updates the location position, tells the LocationChangeListener, refreshes the lower
 * pager in place and sends an analytics event. A temperature preference change is pushed into the
 * adapters that already exist, without rebuilding them.
 */
package com.alravik.android.weather.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.alravik.android.common.ui.view.CirclePageIndicator;
import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.configuration.entities.AdConfiguration;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.news.weather.entities.Location;
import com.alravik.android.content.news.weather.entities.Weather;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.utils.ReportingService;
import com.alravik.android.weather.R;
import com.alravik.android.weather.WeatherLocationViewModel;
import com.alravik.android.weather.adapter.WeatherDayToHourPagerAdapter;
import com.alravik.android.weather.adapter.WeatherLocationPagerAdapter;
import com.alravik.android.weather.utils.IHideAdDialog;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class WeatherMultiLocationView extends Hilt_WeatherMultiLocationView {
    public static final String CST = "weather";
    @Inject IAnalyticsService analytics;
    @Inject
    IApplicationConfiguration applicationConfiguration;
    @Inject IPreferencesRepository preferencesRepository;
    @Inject IHideAdDialog hideAdDialog;
    @Inject ReportingService reportingService;
    /**
     * Handed to the location adapter only when that adapter is built, so it must be set before
     * setData to take effect.
     */
    private WeatherLocationPagerAdapter.OnTempClickListener onTempClickListener;

    public Toolbar getToolbar() {
        return toolbar;
    }

    public Toolbar getToolbarUnderlay() {
        return toolbarUnderlay;
    }

    public interface LocationChangeListener {
        void onLocationChanged(String location);
    }

    /**
     * Kept from the constructor; the location adapter gets its application context and the
     * day-to-hour adapter gets the context itself.
     */
    private Context context;
    private ViewPager locationViewPager;
    private WeatherLocationPagerAdapter weatherLocationPagerAdapter;
    /**
     * One instance for the life of the view, so the same object can be removed and added again on
     * each rebuild.
     */
    private final WeatherLocationPageChangeListener locationPageChangeListener = new WeatherLocationPageChangeListener();
    /**
     * Index into locations; written by setData and by the swipe listener, and read by
     * getCurrentLocationId.
     */
    private int locationPagerPosition;
    /**
     * Last selected lower page; restored on every redisplay, so the chosen tab survives a location
     * change.
     */
    private int tenDaysToHourlyPagerPosition;
    private ViewPager tenDaysAndHourlyViewPager;
    private Toolbar toolbar;
    private Toolbar toolbarUnderlay;
    private CirclePageIndicator circlePageIndicator;
    private WeatherDayToHourPagerAdapter weatherDayToHourPagerAdapter;
    private Weather.TempPreference tempPreference;
    private List<Location> locations;
    private Map<String, Weather> cachedWeatherMap;
    /**
     * Looked up by the id that getCurrentLocationId returns.
     */
    private Map<String, WeatherLocationViewModel> weatherLocationViewModelMap;
    private LocationChangeListener locationChangeListener;
    private boolean multiColumn;
    private MenuItem temperatureMenuItem;
    private NavModule module;
    private TabLayout tabLayout;
    private AdConfiguration adConfig;


    public WeatherMultiLocationView(final Context context) {
        super(context);
        init(context);
    }

    public WeatherMultiLocationView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeatherMultiLocationView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WeatherMultiLocationView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(final Context context) {
        this.context = context;
        // In edit mode injection was skipped, so applicationConfiguration is null and adConfig
        // stays null.
        if(!isInEditMode()) {
            adConfig = applicationConfiguration.getAdConfiguration();
        }
        else {
            if (reportingService != null) {
                reportingService.log("adConfig not set because view is in edit mode");
            }
        }
        // Attaches the layout to this view; every findViewById below depends on the ids in it.
        LayoutInflater.from(context).inflate(R.layout.weather_multi_location_view, this);
        toolbar = (Toolbar) findViewById(R.id.weather_toolbar);
        toolbarUnderlay = (Toolbar) findViewById(R.id.weather_toolbar_underlay);
        locationViewPager = (ViewPager) findViewById(R.id.current_forecast_pager);
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.current_forecast_pager_indicator);
        tenDaysAndHourlyViewPager = (ViewPager) findViewById(R.id.day_to_hour_forecast_pager);
        tabLayout = findViewById(R.id.day_to_hour_forecast_tab_layout);
    }

    /**
     * The lists and maps are kept as given and read again on later swipes, so the caller must keep
     * them matching what was shown.
     */
    public void setData(int locationPagerPosition, int tenDaysToHourlyPagerPosition, Weather.TempPreference tempPreference, List<Location> locations, Map<String, Weather> cachedWeatherMap, Map<String, WeatherLocationViewModel> weatherLocationViewModelMap, boolean multiColumn, NavModule module) {
        this.locationPagerPosition = locationPagerPosition;
        this.tenDaysToHourlyPagerPosition = tenDaysToHourlyPagerPosition;
        this.tempPreference = tempPreference;
        this.locations = locations;
        this.cachedWeatherMap = cachedWeatherMap;
        this.weatherLocationViewModelMap = weatherLocationViewModelMap;
        this.multiColumn = multiColumn;
        this.module = module;

        displayWeatherForCurrentLocation(true);
    }


    /**
     * With wholeUpdate true both adapters are rebuilt; with false the existing ones are reused,
     * and one is built only if it does not exist yet.
     */
    private void displayWeatherForCurrentLocation(boolean wholeUpdate) {
        if (weatherLocationPagerAdapter == null || wholeUpdate) {
            weatherLocationPagerAdapter = new WeatherLocationPagerAdapter(context.getApplicationContext(), tempPreference, locations, cachedWeatherMap);
            weatherLocationPagerAdapter.setTempClickListener(onTempClickListener);
            locationViewPager.setAdapter(weatherLocationPagerAdapter);
            circlePageIndicator.setViewPager(locationViewPager);
            // The single location listener is removed before it is added again, so it is
            // registered only once however many whole updates run.
            locationViewPager.removeOnPageChangeListener(locationPageChangeListener);
            locationViewPager.addOnPageChangeListener(locationPageChangeListener);
        }
        // After a swipe the pager is already on this page, so this only moves it after setData.
        locationViewPager.setCurrentItem(locationPagerPosition);

        // If no view model matches the current id, the lower pager keeps its old adapter and data.
        WeatherLocationViewModel weatherLocationViewModel = weatherLocationViewModelMap.get(getCurrentLocationId());
        if(weatherLocationViewModel != null) {
            if (weatherDayToHourPagerAdapter == null || wholeUpdate) {
                weatherDayToHourPagerAdapter = new WeatherDayToHourPagerAdapter(context, adConfig, module, weatherLocationViewModel.getTenDaysItemModelList(), weatherLocationViewModel.getHoursModelList(), tempPreference, multiColumn, preferencesRepository, applicationConfiguration, hideAdDialog, reportingService);
                tenDaysAndHourlyViewPager.setAdapter(weatherDayToHourPagerAdapter);
                // Listeners build up here, one per whole update.
                tenDaysAndHourlyViewPager.addOnPageChangeListener(new WeatherTenDaysToHourlyPageChangeListener());
                // The tabs are bound again to the new adapter on each rebuild.
                tabLayout.setupWithViewPager(tenDaysAndHourlyViewPager);
            } else {
                // Swapping data in the existing adapter keeps the lower pager and its listener in
                // place when the location changes.
                weatherDayToHourPagerAdapter.updateData(weatherLocationViewModel.getTenDaysItemModelList(), weatherLocationViewModel.getHoursModelList());
            }
        }


        // Runs even when no view model was found, so the lower pager returns to the saved page.
        tenDaysAndHourlyViewPager.setCurrentItem(tenDaysToHourlyPagerPosition);
    }

    /**
     * The new preference is also stored, so adapters built later by setData use it.
     */
    public void updateTempPreference(Weather.TempPreference tempPreference) {
        this.tempPreference = tempPreference;
        if (weatherLocationPagerAdapter != null) {
            weatherLocationPagerAdapter.updateTempPreference(tempPreference);
        }
        if (weatherDayToHourPagerAdapter != null) {
            weatherDayToHourPagerAdapter.updateTempPreference(tempPreference);
        }
    }

    public void setLocationChangeListener(final LocationChangeListener locationChangeListener) {
        this.locationChangeListener = locationChangeListener;
    }

    public void setOnTempClickListener(WeatherLocationPagerAdapter.OnTempClickListener onTempClickListener) {
        this.onTempClickListener = onTempClickListener;
    }

    public int getLocationPagerPosition() {
        return locationPagerPosition;
    }

    public int getTenDaysToHourlyPagerPosition() {
        // Reads the live pager, unlike getLocationPagerPosition, which returns the stored field.
        return tenDaysAndHourlyViewPager.getCurrentItem();
    }

    /**
     * Returns an empty string when there are no locations or the position is past the end of the
     * list.
     */
    public String getCurrentLocationId() {
        if (locations != null && locations.size() > locationPagerPosition) {
            return locations.get(locationPagerPosition).getAccuWeatherLocationId();
        }
        return "";
    }

    /**
     * Commits a location change only once a drag has settled on a page other than the one it
     * started from, so pages passed mid-swipe do no work.
     */
    private class WeatherLocationPageChangeListener implements ViewPager.OnPageChangeListener {

        private int newPosition;
        private int lastPosition;

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(final int position) {
            // Only recorded here; it takes effect when the scroll settles.
            newPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
            // 1 = dragging started, 0 = settled
            if (state == 1) {
                // Example: on page 0, a drag sets lastPosition to 0, selecting page 1 sets
                // newPosition to 1, and settling with 1 != 0 commits; a drag that springs back to
                // 0 commits nothing.
                lastPosition = locationPagerPosition;
            }
            if (state == 0 && newPosition != lastPosition) {
                // Updated before the callbacks so getCurrentLocationId and the redisplay use the
                // new location.
                locationPagerPosition = newPosition;
                // Called without a null check, so setLocationChangeListener must run before the
                // user can swipe.
                locationChangeListener.onLocationChanged(getCurrentLocationId());
                displayWeatherForCurrentLocation(false);
                analytics.trackWeather("conditions", context.getApplicationContext());
            }
        }
    }

    private class WeatherTenDaysToHourlyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(final int position) {
            // Stored so the next redisplay restores this lower page.
            tenDaysToHourlyPagerPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
        }
    }
}
