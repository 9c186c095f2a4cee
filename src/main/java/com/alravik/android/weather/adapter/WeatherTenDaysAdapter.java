/*
 * Feeds a RecyclerView with one row per daily forecast. For users without ad-free access it
 * inserts a single ad row at adapter position 3, but only when an ad configuration is present.
 * getItemCount, getItemViewType and getAdjustedPosition together decide where that ad row sits and
 * shift later forecast rows down by one. Ad rows request their ad once, when the holder is
 * created, and bind only a hide-ad setup. Forecast rows bind from the model list and convert the
 * stored temperatures with WeatherUtility when the preference is Celsius. updateData and
 * updateTempPreference replace state and redraw every row.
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
import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.news.weather.entities.DailyForecast;
import com.alravik.android.content.news.weather.entities.Weather;
import com.alravik.android.euclid_repository.IPreferencesRepository;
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

public class WeatherTenDaysAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private static final int TYPE_WEATHER = 1;
  /**
   * Adapter position of the ad row, not a list index: when the ad row is present, list index 3
   * appears at position 4.
   */
  private static final int AD_ITEM_POSITION = 3;
  /**
   * View type ids only need to differ from each other; TYPE_BANNER_AD sharing the value 3 with
   * AD_ITEM_POSITION is unrelated.
   */
  private static final int TYPE_POSTER_AD = 2;
  private static final int TYPE_BANNER_AD = 3;

  private Context context;

  private AdConfiguration adConfig;
  private NavModule module;

  private List<WeatherTenDaysItemModel> weatherTenDaysItemModelList;
  private Weather.TempPreference tempPreference;
  private boolean multiColumn;
  private IPreferencesRepository preferencesRepository;
  private IApplicationConfiguration applicationConfiguration;
  private IHideAdDialog hideAdDialog;
  private ReportingService reportingService;
  /**
   * Keyed by ad slot name, so creating another ad holder for the same slot replaces the earlier
   * retriever in the map.
   */
  private Map<String, DfpAdRetriever> adRetrieverMap = new HashMap<>();

  public WeatherTenDaysAdapter(Context context, AdConfiguration adConfig,
                               NavModule module,
                               List<WeatherTenDaysItemModel> weatherTenDaysItemModelList,
                               Weather.TempPreference tempPreference,
                               boolean multiColumn, IPreferencesRepository preferencesRepository,
                               IApplicationConfiguration applicationConfiguration, IHideAdDialog hideAdDialog,
                               ReportingService reportingService) {
    this.context = context;
    this.adConfig = adConfig;
    this.module = module;
    this.weatherTenDaysItemModelList = weatherTenDaysItemModelList;
    this.tempPreference = tempPreference;
    this.multiColumn = multiColumn;
    this.preferencesRepository = preferencesRepository;
    this.applicationConfiguration = applicationConfiguration;
    this.hideAdDialog = hideAdDialog;
    this.reportingService = reportingService;
  }

  @Override
  public int getItemCount() {
    // Reserves one extra row for the ad unless the user has ad-free access or adConfig is null;
    // this must agree with getItemViewType and getAdjustedPosition, or a row will bind past the
    // list end.
    int sizeToAdd = 0;
    // Feature access is queried on each call rather than cached in a field.
    if (!SubscriptionManager.hasFeatureAccess(context,
        SubscriptionFeature.AdFree.getId()) && adConfig != null)
      sizeToAdd = 1;
    return weatherTenDaysItemModelList.size() + sizeToAdd;
  }

  @Override
  public int getItemViewType(int position) {
    if (!SubscriptionManager.hasFeatureAccess(context,
        SubscriptionFeature.AdFree.getId())
        && position == AD_ITEM_POSITION) {
      // Without adConfig, position 3 is reported and shown as a weather row, and the count holds
      // no ad row.
      if (adConfig != null) {
        // Multi-column layouts get the poster ad and single-column layouts get the banner.
        if (multiColumn) {
          return TYPE_POSTER_AD;
        }

        return TYPE_BANNER_AD;

      } else {
        // Only records the problem and throws nothing. It is recorded again on every call for
        // position 3 while adConfig stays null.
        reportingService.record(new NullPointerException("adConfig null for non adfree user, ux workaround used"));
      }
    }

    return TYPE_WEATHER;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Each type inflates its own layout without attaching it, since RecyclerView attaches rows
    // itself.
    if (viewType == TYPE_WEATHER)
      return new WeatherTenDaysItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.weather_ten_days_item, parent, false));

    if (viewType == TYPE_BANNER_AD) {
      AdViewHolder viewHolder = new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_banner, parent, false));
      // The ad is requested here, once per holder, and not in onBindViewHolder, so a recycled ad
      // holder is rebound without a new request.
      requestAd("section_front_top_banner", viewHolder.adView);
      return viewHolder;
    }

    if (viewType == TYPE_POSTER_AD) {
      AdViewHolder viewHolder = new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nativearticle_ad, parent, false));
      requestAd("section_front_top_poster", viewHolder.adView);
      return viewHolder;
    }

    return null;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof WeatherTenDaysItemViewHolder) {
      WeatherTenDaysItemViewHolder itemViewHolder = (WeatherTenDaysItemViewHolder) holder;

      // Positions after the ad row read one index earlier; see getAdjustedPosition.
      int adjustedPosition = getAdjustedPosition(position);

      // Reached when the list has fewer than three entries. With two entries the count is 3 and
      // position 2 maps to index 2, so that row is left unbound.
      if (adjustedPosition >= weatherTenDaysItemModelList.size()) {
        return;
      }

      WeatherTenDaysItemModel itemModel = weatherTenDaysItemModelList.get(adjustedPosition);

      String day = itemModel.day;
      // Labels use the adapter position. Positions 0 and 1 come before the ad row, so they are
      // also list indexes 0 and 1.
      if (position == 0)
        day = "Today";
      else if (position == 1)
        day = "Tomorrow";

      itemViewHolder.day.setText(day);
      itemViewHolder.date.setText(itemModel.date);
      itemViewHolder.icon.setImageResource(itemModel.icon);
      String dayTemp = itemModel.dayTemperature;
      String nightTemp = itemModel.nightTemperature;

      // Conversion runs on each bind from the stored strings, so updateTempPreference only needs
      // to rebind.
      if (tempPreference == Weather.TempPreference.CELSIUS) {
        dayTemp = WeatherUtility.convertFahrenheitToCelsius(dayTemp);
        nightTemp = WeatherUtility.convertFahrenheitToCelsius(nightTemp);
      }
      // With day 75 and night 60, the text is 75, the degree character, " / ", 60, then the degree
      // character again.
      String temperature = dayTemp + WeatherUtility.getDegreeChar() + " / " + nightTemp + WeatherUtility.getDegreeChar();

      itemViewHolder.temperature.setText(temperature);

    } else if (holder instanceof AdViewHolder) {
      // Ad rows bind nothing but the hide-ad setup for their root view.
      hideAdDialog.configure(holder.itemView, "weatherTenDay", false, true);
    }
  }

  /**
   * Keeps the given list itself, not a copy, and redraws all rows because no per-item change is
   * computed.
   */
  public void updateData(List<WeatherTenDaysItemModel> weatherTenDaysItemModelList) {
    this.weatherTenDaysItemModelList = weatherTenDaysItemModelList;
    notifyDataSetChanged();
  }

  public void updateTempPreference(Weather.TempPreference tempPreference) {
    this.tempPreference = tempPreference;
    notifyDataSetChanged();
  }

  private static class WeatherTenDaysItemViewHolder extends RecyclerView.ViewHolder {
    private TextView day;
    private TextView date;
    private ImageView icon;
    private TextView temperature;

    public WeatherTenDaysItemViewHolder(View itemView) {
      super(itemView);
      day = itemView.findViewById(R.id.weather_ten_days_item_day);
      date = itemView.findViewById(R.id.weather_ten_days_item_date);
      icon = itemView.findViewById(R.id.weather_ten_days_item_icon);
      temperature = itemView.findViewById(R.id.weather_ten_days_temperature);
    }
  }

  /**
   * Holds display-ready strings plus a drawable resource id. Temperatures stay in the forecast's
   * unit and are converted at bind time.
   */
  public static class WeatherTenDaysItemModel {

    private String day;
    private String date;
    private int icon;
    private String dayTemperature;
    private String nightTemperature;

    public WeatherTenDaysItemModel(String day, String date, int icon, String dayTemperature,
                                   String nightTemperature) {
      this.day = day;
      this.date = date;
      this.icon = icon;
      this.dayTemperature = dayTemperature;
      this.nightTemperature = nightTemperature;
    }

    public static final String DATE_FORMAT_IN = "MM/dd/yyyy";
    public static final String DATE_FORMAT_OUT = "MMM dd";

    /**
     * Builds a row from a forecast: the day code as label, the date reformatted from
     * DATE_FORMAT_IN to DATE_FORMAT_OUT, an icon resource chosen from the day icon, and high and
     * low as strings.
     */
    public static WeatherTenDaysItemModel getInstance(DailyForecast dailyForecast) {
      String day = dailyForecast.getDayCode();
      String date = WeatherUtility.reFormatDate(dailyForecast.getDate(), DATE_FORMAT_IN, DATE_FORMAT_OUT);
      WeatherDisplayData weatherDisplayData = WeatherUtility.compileWeatherDisplayData(dailyForecast.getDayIcon());
      // String concatenation turns the numeric values into text for later conversion and display.
      String dayHigh = "" + dailyForecast.getHighTemperature();
      String dayLow = "" + dailyForecast.getLowTemperature();

      return new WeatherTenDaysItemModel(day, date, weatherDisplayData.getIconResId(), dayHigh, dayLow);
    }
  }

  private static class AdViewHolder extends RecyclerView.ViewHolder {
    public ViewGroup adView;

    public AdViewHolder(View itemView) {
      super(itemView);
      // Both ad layouts must contain a view group with id ad_frame, because requestAd adds the ad
      // into it.
      adView = itemView.findViewById(R.id.ad_frame);
    }
  }

  /**
   * Does nothing unless the banner ad configuration for this slot under weather/main reports ad
   * sizes.
   */
  private void requestAd(String adSlot, ViewGroup adviewParent) {
    if (AdUtility.getBannerAd(context.getApplicationContext(), adConfig, "weather/main", adSlot).hasAdSizes()) {
      // qqid stays empty when SubscriptionManager has no user record.
      String qqid = "";
      if (SubscriptionManager.getGupUser(context) != null)
        qqid = SubscriptionManager.getGupUser(context).getCommaSeparatedQqid();

      AdParams adParams = new AdParams.MutableBuilder(adviewParent.getContext())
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

      // The cast requires the adapter's context to be an Activity; any other context throws
      // ClassCastException here.
      DfpAdRetriever bannerAd = new DfpAdRetriever(
          (Activity) context,
          adConfig,
          adSlot,
          "weather/main",
          adParams,
          null,
          null,
          "Article",
          applicationConfiguration.getCriteoConfig());

      // The map keeps a reference to the retriever after this call returns; a later request for
      // the same slot replaces it.
      adRetrieverMap.put(adSlot, bannerAd);

      View bannerAdView = bannerAd.getAd();
      // getAd may return null, and in that case the frame stays empty.
      if (bannerAdView != null) {
        adviewParent.addView(bannerAdView);
      }
    }
  }

  /**
   * Maps an adapter position to a list index past the ad slot. Example: adapter position 5 reads
   * list index 4, and positions 0 to 3 map unchanged. Ad-free users and a null adConfig have no ad
   * row, so no shift.
   */
  private int getAdjustedPosition(int position) {
    // Comparing getItemCount with the list size tells whether an ad row is present.
    return position > AD_ITEM_POSITION && getItemCount() > weatherTenDaysItemModelList.size() ? position - 1 : position;
  }
}
