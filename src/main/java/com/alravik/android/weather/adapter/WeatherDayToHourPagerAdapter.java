/*
 * Supplies a ViewPager with two pages: a ten-day list at index 0 and an hourly list at index 1.
 * Each page is built as a vertical RecyclerView only when the pager asks for it. The constructor
 * just stores the data and dependencies. instantiateItem hands them to a new WeatherTenDaysAdapter
 * or WeatherHoursAdapter and keeps that adapter in a field. updateData and updateTempPreference
 * push new lists or a new unit into whichever adapters exist, so calls made before a page is built
 * only change what that page will later be created with.
 */
package com.alravik.android.weather.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.configuration.entities.AdConfiguration;
import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.news.weather.entities.Weather;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.utils.ReportingService;
import com.alravik.android.weather.R;
import com.alravik.android.weather.WeatherUtility;
import com.alravik.android.weather.utils.IHideAdDialog;

import java.util.List;

public class WeatherDayToHourPagerAdapter extends PagerAdapter {

    /**
     * Each constant pairs a page index with its tab title. getCount uses the number of constants,
     * so the positions must run from 0 to count minus one for every page to get an adapter and a
     * title.
     */
    private enum TABS {
        TENDAYS(0, "10-Day"), HOURLY(1, "HOURLY");

        private final int position;
        private final String title;

        TABS(int position, String title) {
            this.position = position;
            this.title = title;
        }
    }

    protected Context context;
    protected AdConfiguration adConfig;
    protected NavModule module;
    protected List<WeatherTenDaysAdapter.WeatherTenDaysItemModel> weatherTenDaysItemModelList;
    protected List<WeatherHoursAdapter.WeatherHoursItemModel> weatherHoursItemModelList;
    protected Weather.TempPreference tempPreference;
    protected boolean multiColumn;
    private IPreferencesRepository preferencesRepository;
    private IApplicationConfiguration appConfig;
    private IHideAdDialog hideAdDialog;
    private ReportingService reportingService;
    /**
     * Hold the adapter of the most recently instantiated page of each kind. They stay null until
     * that page is built and are not cleared in destroyItem.
     */
    protected WeatherTenDaysAdapter weatherTenDaysAdapter;
    protected WeatherHoursAdapter weatherHoursAdapter;

    public WeatherDayToHourPagerAdapter(Context context, AdConfiguration adConfig, NavModule module,
            List<WeatherTenDaysAdapter.WeatherTenDaysItemModel> weatherTenDaysItemModelList,
            List<WeatherHoursAdapter.WeatherHoursItemModel> weatherHoursItemModelList,
            Weather.TempPreference tempPreference, boolean multiColumn, IPreferencesRepository preferencesRepository,
            IApplicationConfiguration appConfig, IHideAdDialog hideAdDialog, ReportingService reportingService) {
        this.context = context;
        this.adConfig = adConfig;
        this.module = module;
        this.weatherTenDaysItemModelList = weatherTenDaysItemModelList;
        this.weatherHoursItemModelList = weatherHoursItemModelList;
        this.tempPreference = tempPreference;
        this.multiColumn = multiColumn;
        this.preferencesRepository = preferencesRepository;
        this.appConfig = appConfig;
        this.hideAdDialog = hideAdDialog;
        this.reportingService = reportingService;
    }

    @Override
    public int getCount() {
        return TABS.values().length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Padding depends on the list's measured width, which is 0 before layout. The listener
        // waits for the first pass with a positive width, then removes itself so the padding is
        // set only once.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recyclerView.getWidth() > 0) {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // Side padding is worked out from the item width dimension and the current
                    // view width. It is applied equally left and right, keeping the existing top
                    // and bottom padding.
                    float padding = WeatherUtility.getSidePadding(context.getResources().getDimension(R.dimen.weather_hours_and_ten_day_item_width),
                            recyclerView.getWidth());
                    recyclerView.setPadding((int)padding, recyclerView.getPaddingTop(),
                            (int)padding, recyclerView.getPaddingBottom());
                }
            }
        });

        // Building a page again replaces the stored adapter, so later updates reach only the
        // newest list of that kind.
        if (position == TABS.TENDAYS.position) {
            weatherTenDaysAdapter = new WeatherTenDaysAdapter(context, adConfig, module, weatherTenDaysItemModelList,
                    tempPreference, multiColumn, preferencesRepository, appConfig, hideAdDialog, reportingService);
            recyclerView.setAdapter(weatherTenDaysAdapter);
        } else if (position == TABS.HOURLY.position){
            weatherHoursAdapter = new WeatherHoursAdapter(context, adConfig, module, weatherHoursItemModelList,
                    tempPreference, multiColumn, preferencesRepository, appConfig, hideAdDialog, reportingService);
            recyclerView.setAdapter(weatherHoursAdapter);
        }
        // The RecyclerView itself is returned as the page key, which isViewFromObject compares by
        // identity.
        container.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (container != null) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        for (short i = 0; i < TABS.values().length; i++) {
            // Linear scan over the tabs: position 1 matches HOURLY and returns "HOURLY", and a
            // position with no tab falls through to an empty title.
            if (TABS.values()[i].position == position){
                return TABS.values()[i].title;
            }
        }
        return "";
    }

    public void updateData(List<WeatherTenDaysAdapter.WeatherTenDaysItemModel> weatherTenDaysItemModelList,
            List<WeatherHoursAdapter.WeatherHoursItemModel> weatherHoursItemModelList) {
        // The fields are replaced even when a list is empty, so a page built later uses the empty
        // list. Empty lists are not forwarded, so a live adapter keeps showing its previous rows.
        this.weatherTenDaysItemModelList = weatherTenDaysItemModelList;
        this.weatherHoursItemModelList = weatherHoursItemModelList;
        if (null != weatherTenDaysAdapter && !weatherTenDaysItemModelList.isEmpty()) {
            weatherTenDaysAdapter.updateData(weatherTenDaysItemModelList);
        }
        if (null != weatherHoursAdapter && !weatherHoursItemModelList.isEmpty()) {
            weatherHoursAdapter.updateData(weatherHoursItemModelList);
        }
    }

    public void updateTempPreference(Weather.TempPreference tempPreference) {
        // Both live adapters receive the unit directly, and the field also feeds any page
        // instantiated later.
        this.tempPreference = tempPreference;
        if (null != weatherTenDaysAdapter) {
            weatherTenDaysAdapter.updateTempPreference(tempPreference);
        }
        if (null != weatherHoursAdapter) {
            weatherHoursAdapter.updateTempPreference(tempPreference);
        }
    }

}
