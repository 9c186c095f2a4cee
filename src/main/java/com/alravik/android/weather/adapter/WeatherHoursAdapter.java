/*
 * Shows hourly forecast rows in a RecyclerView and inserts one ad row at index 3 for users without
 * ad-free access when an ad configuration is present. getItemCount, getItemViewType and
 * getAdjustedPosition each recheck the ad-free feature through SubscriptionManager, and together
 * they map list rows to model indexes by skipping the ad slot. The ad row is a poster in
 * multi-column layouts and a banner otherwise. Its ad is requested when the view holder is
 * created, and binding only attaches the hide-ad dialog to it.
 */
package com.alravik.android.weather.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.ads.AdParams;
import com.alravik.android.ads.AdUtility;
import com.alravik.android.ads.DfpAdRetriever;
import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.configuration.entities.AdConfiguration;
import com.alravik.android.content.Transformable;
import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.news.weather.entities.HourlyForecast;
import com.alravik.android.content.news.weather.entities.Weather;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.exceptions.InvalidEntityException;
import com.alravik.android.features.SubscriptionFeature;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.NavModuleUtils;
import com.alravik.android.utils.ReportingService;
import com.alravik.android.weather.R;
import com.alravik.android.weather.WeatherDisplayData;
import com.alravik.android.weather.WeatherUtility;
import com.alravik.android.weather.utils.IHideAdDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherHoursAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One ad row sits at index 3. With 12 items and no ad-free access the adapter reports 13 rows:
     * rows 0 to 2 show items 0 to 2, row 3 is the ad, and row 4 shows item 3.
     */
    private static final int AD_COUNT = 1;
    private static final int AD_ITEM_POSITION = 3;
    private static final int TYPE_WEATHER = 1;
    private static final int TYPE_POSTER_AD = 2;
    private static final int TYPE_BANNER_AD = 3;

    protected Context context;
    protected AdConfiguration adConfig;
    /**
     * Retrievers created by requestAd, keyed by ad type, so building a second holder of the same
     * type replaces the earlier entry.
     */
    protected Map<String, DfpAdRetriever> adRetrieverMap = new HashMap<>();
    protected NavModule module;
    protected List<WeatherHoursItemModel> weatherHoursItemModelList;
    protected Weather.TempPreference tempPreference;
    protected boolean multiColumn;
    private IPreferencesRepository preferencesRepository;
    private IApplicationConfiguration appConfig;
    private IHideAdDialog hideAdDialog;
    private ReportingService reportingService;


    public WeatherHoursAdapter(Context context, AdConfiguration adConfig, NavModule module,
            List<WeatherHoursItemModel> weatherHoursItemModelList, Weather.TempPreference tempPreference,
            boolean multiColumn, IPreferencesRepository preferencesRepository, IApplicationConfiguration appConfig,
            IHideAdDialog hideAdDialog, ReportingService reportingService) {
        this.context = context;
        this.adConfig = adConfig;
        this.module = module;
        this.weatherHoursItemModelList = weatherHoursItemModelList;
        this.tempPreference = tempPreference;
        this.multiColumn = multiColumn;
        this.preferencesRepository = preferencesRepository;
        this.appConfig = appConfig;
        this.hideAdDialog= hideAdDialog;
        this.reportingService = reportingService;
    }

    @Override
    public int getItemCount() {
        boolean hasAdFreeSubscription = SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId());
        // The ad row is counted only when the user lacks ad-free access and adConfig is set,
        // matching the conditions in getAdjustedPosition.
        return weatherHoursItemModelList.size() + (hasAdFreeSubscription || adConfig == null ? 0 : AD_COUNT);
    }

    @Override
    public int getItemViewType(int position) {
        boolean hasAdFreeSubscription = SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId());
        // A missing adConfig for a user without ad-free access is recorded to the reporting
        // service, and the row falls back to a weather row, in line with getItemCount not counting
        // an ad in that case. If the list has fewer than three items, row 3 is never requested and
        // no ad appears.
        if (!hasAdFreeSubscription && position == AD_ITEM_POSITION) {
            if(null != adConfig) {
                return multiColumn ? TYPE_POSTER_AD : TYPE_BANNER_AD;
            } else {
                reportingService.record(new NullPointerException("adConfig null for non adfree user, ux workaround used"));
            }
        }
        return TYPE_WEATHER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent and an unknown view type both yield a null holder.
        if(parent == null) {
            return null;
        }
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_WEATHER :
                View weatherView = LayoutInflater.from(parent.getContext()).inflate(R.layout.weather_hours_item, parent, false);
                viewHolder = new WeatherHoursItemViewHolder(weatherView);
                break;
            case TYPE_POSTER_AD :
                AdViewHolder adViewHolder = new AdViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.nativearticle_ad, parent, false));
                // The ad request starts as soon as the holder is created, with the ad frame as the
                // parent for the returned view.
                requestAd("section_front_top_poster", adViewHolder.adView);
                viewHolder = adViewHolder;
                break;
            case TYPE_BANNER_AD :
                AdViewHolder adViewHolderBanner = new AdViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ad_banner, parent, false));
                requestAd("section_front_top_banner", adViewHolderBanner.adView);
                viewHolder = adViewHolderBanner;
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WeatherHoursItemViewHolder) {
            WeatherHoursItemViewHolder weatherHourViewHolder =(WeatherHoursItemViewHolder)holder;
            // Maps the row back to a model index by removing the ad slot that comes before it.
            int adjustedPosition = getAdjustedPosition(position);
            // Guards the extra row left over when the list is shorter than the slot.
            if(adjustedPosition >= weatherHoursItemModelList.size()) {
                return;
            }
            WeatherHoursItemModel item = weatherHoursItemModelList.get(adjustedPosition);
            weatherHourViewHolder.time.setText(item.time);
            weatherHourViewHolder.icon.setImageResource(item.icon);
            String temperature = item.temperature;
            String precipitation = item.precipitation;
            // Only CELSIUS passes the strings through the Fahrenheit and inch conversions; any
            // other preference shows the model strings unchanged. The precipitation suffix is
            // chosen from the same preference.
            if (tempPreference == Weather.TempPreference.CELSIUS) {
                temperature = WeatherUtility.convertFahrenheitToCelsius(temperature);
                precipitation = WeatherUtility.convertInchesToCentimeters(precipitation);
            }
            weatherHourViewHolder.temperature.setText(temperature + WeatherUtility.getDegreeChar());
            weatherHourViewHolder.precipitation.setText(precipitation + " " + WeatherUtility.getPrecipitationSuffix(tempPreference));
        } else if (holder instanceof AdViewHolder) {
            // Ad rows get no data binding; only the hide-ad dialog is attached to the row view
            // with "weatherHours".
            hideAdDialog.configure(holder.itemView, "weatherHours", false, true);
        }
    }

    private static class WeatherHoursItemViewHolder extends
            RecyclerView.ViewHolder {
        private TextView time;
        private ImageView icon;
        private TextView temperature;
        private TextView precipitation;

        public WeatherHoursItemViewHolder(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.weather_hours_item_time);
            icon = (ImageView) view.findViewById(R.id.weather_hours_icon);
            temperature = (TextView) view.findViewById(R.id.weather_hours_item_temperature);
            precipitation = (TextView) view.findViewById(R.id.weather_hours_item_precipitation);
        }
    }

    private static class AdViewHolder extends
            RecyclerView.ViewHolder {
        public ViewGroup adView;

        public AdViewHolder(View view) {
            super(view);
            adView = (ViewGroup) view.findViewById(R.id.ad_frame);
        }
    }

    public static class WeatherHoursItemModel {
        private String time;
        private int icon;
        private String temperature;
        private String precipitation;

        public WeatherHoursItemModel(String time, int icon,
                String temperature, String precipitation) {
            this.time = time;
            this.icon = icon;
            this.temperature = temperature;
            this.precipitation = precipitation;
        }

        /**
         * Calls transform on the forecast first, printing and ignoring an InvalidEntityException.
         * It then reads the time, temperature and precipitation as they stand and turns the icon
         * value into a drawable resource id via compileWeatherDisplayData. The forecast must
         * implement Transformable or the cast fails.
         */
        public static WeatherHoursItemModel getInstance(HourlyForecast hourlyForecast) {
            try{
                ((Transformable)hourlyForecast).transform();
            } catch (InvalidEntityException e) {
                e.printStackTrace();
            }
            String time = hourlyForecast.getTime();
            WeatherDisplayData weatherDisplayData = WeatherUtility.compileWeatherDisplayData(hourlyForecast.getIcon());
            String temperature = hourlyForecast.getTemperature();
            String precipitation = hourlyForecast.getPrecipitation();
            return new WeatherHoursItemModel(time, weatherDisplayData.getIconResId(),
                    temperature, precipitation);
        }
    }

    /**
     * Both update methods store the new value and refresh the whole list through dataSetChanged, a
     * protected hook that subclasses can override.
     */
    public void updateData(List<WeatherHoursItemModel> weatherHoursItemModelList) {
        this.weatherHoursItemModelList = weatherHoursItemModelList;
        dataSetChanged();
    }

    public void updateTempPreference(Weather.TempPreference tempPreference) {
        this.tempPreference = tempPreference;
        dataSetChanged();
    }

    protected void dataSetChanged() {
        notifyDataSetChanged();
    }

    private void requestAd(String adType, ViewGroup parent) {

        // Nothing is requested unless the banner ad for "weather/main" and this ad type has sizes.
        // The context is cast to Activity for the retriever, so this adapter needs an Activity
        // context to show ads.
        if (AdUtility.getBannerAd(context.getApplicationContext(), adConfig, "weather/main", adType).hasAdSizes()) {
            // Users without a subscription account get an empty qqid, and a null module likewise
            // gives an empty content URL.
            String qqid = SubscriptionManager.getGupUser(context) != null
                    ? SubscriptionManager.getGupUser(context).getCommaSeparatedQqid() : "";
            AdParams adParams = new AdParams.MutableBuilder(parent.getContext())
                    .setQqid(qqid)
                    .setPageType(AdUtility.PageType.SECTION_FRONT)
                    .setContentUrl(module != null ? module.getUrl() : "")
                    .setCst("weather/main")
                    .setSsts(NavModuleUtils.getCategory(module))
                    .setHasEverLoggedIn(SubscriptionManager.isKnownUser())
                    .setLastActiveTimestamp(preferencesRepository.getLastActivityTimestamp())
                    .setTestUserTraitsPair(preferencesRepository.getTestUserTraitEnabled())
                    .setSubscriberStatus(SubscriptionManager.getLicenseDFP(context))
                    .setUserGuid(SubscriptionManager.getAnonymousId(context))
                    .build();

            DfpAdRetriever adRetriever = new DfpAdRetriever((Activity) context, adConfig, adType, "weather/main",
                    adParams, null, null, "Article", appConfig.getCriteoConfig());
            adRetrieverMap.put(adType, adRetriever);
            // A null ad view leaves the frame empty while the retriever stays in the map.
            View adView = adRetriever.getAd();
            if (adView != null) {
                parent.addView(adView);
            }
        }
    }

    private int getAdjustedPosition(int position) {
        // The ad slot only exists for users without ad-free access and with an adConfig
        boolean hasAdFreeSubscription = SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId());
        // With the ad shown, row 2 stays 2 and row 5 becomes item 4. Without the ad every row maps
        // to itself. Row 3 maps to 3 as well, but it is only bound as a weather row when no ad is
        // shown.
        return position > AD_ITEM_POSITION && !hasAdFreeSubscription && adConfig != null ? position - AD_COUNT : position;
    }
}
