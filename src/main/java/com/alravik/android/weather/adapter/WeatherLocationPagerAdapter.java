/*
 * Builds one pager page per location, showing that location's current conditions from a map keyed
 * by its location id. getItemPosition always reports POSITION_NONE, so the notifyDataSetChanged
 * call in updateTempPreference makes the pager rebuild every page with the new unit. Taps on the
 * temperature are forwarded to an optional listener.
 */
package com.alravik.android.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alravik.android.content.news.weather.entities.Location;
import com.alravik.android.content.news.weather.entities.Weather;
import com.alravik.android.weather.R;
import com.alravik.android.weather.WeatherDisplayData;
import com.alravik.android.weather.WeatherUtility;

import java.util.List;
import java.util.Map;

public class WeatherLocationPagerAdapter extends PagerAdapter {

    protected Context context;
    protected Weather.TempPreference tempPreference;
    protected List<Location> locations;
    protected Map<String, Weather> weatherMap;
    /**
     * Read when a tap happens rather than when the page is built, so a listener set later also
     * applies to pages already shown.
     */
    private OnTempClickListener tempClickListener;

    public WeatherLocationPagerAdapter(Context context, Weather.TempPreference tempPreference,
            List<Location> locations, Map<String, Weather> weatherMap) {
        this.context = context;
        this.tempPreference = tempPreference;
        this.locations = locations;
        this.weatherMap = weatherMap;
    }

    @Override
    public int getCount() {
        return null != locations ? locations.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getCount returns 0 when locations is null, so the pager asks for no positions and this
        // lookup only runs on a non-null list.
        String locationKey = locations.get(position).getAccuWeatherLocationId();
        Weather weather = weatherMap.get(locationKey);
        // Inflated with no parent; the page is attached with addView below.
        View layout = LayoutInflater.from(context).inflate(R.layout.weather_location_item, null);
        ImageView icon = (ImageView) layout.findViewById(R.id.weather_location_icon);
        TextView name = (TextView) layout.findViewById(R.id.weather_location_name);
        TextView temperature = (TextView) layout.findViewById(R.id.weather_location_temperature);
        TextView realFeel = (TextView) layout.findViewById(R.id.weather_location_real_feel);
        LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.weather_location);

        // Without weather or current conditions for the id, the page is still added, showing the
        // layout's defaults with no text or icon set.
        if (null != weather && null != weather.getCurrentConditions()) {
            WeatherDisplayData weatherDisplayData = WeatherUtility.compileWeatherDisplayData(
               weather.getCurrentConditions().getWeatherIcon());
            icon.setImageResource(weatherDisplayData.getIconResId());
            linearLayout.setBackgroundResource(weatherDisplayData.getBackgroundResId());
            name.setText(locations.get(position).getCity());
            // Live locations get the live-weather icon to the left of the city name.
            if (locations.get(position).isLiveLocation()) {
                name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_live_weather_white, 0, 0, 0);
            }
            // The reading is turned into a string by concatenation and converted only when the
            // preference is CELSIUS. The feels-like value below goes through the same steps.
            String temp = weather.getCurrentConditions().getTemperature() + "";
            temperature.setText((tempPreference == Weather.TempPreference.CELSIUS ? WeatherUtility.convertFahrenheitToCelsius(temp) : temp) + WeatherUtility.getDegreeChar());
            temperature.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (tempClickListener != null) {
                        tempClickListener.onTempClicked();
                    }
                }
            });
            String realTempValue = weather.getCurrentConditions().getFeelsLike() + "";
            realFeel.setText(context.getResources().getString(R.string.weather_real_feel_prefix) + " " +
                    (tempPreference == Weather.TempPreference.CELSIUS ?
                            WeatherUtility.convertFahrenheitToCelsius(realTempValue) : realTempValue) + WeatherUtility.getDegreeChar() );
        }
        container.addView(layout);
        return layout;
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

    public void updateTempPreference(Weather.TempPreference tempPreference) {
        this.tempPreference = tempPreference;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page forces the pager to destroy and reinstantiate all
        // pages on each data change instead of keeping existing ones.
        return POSITION_NONE;
    }

    public void setTempClickListener(OnTempClickListener tempClickListener) {
        this.tempClickListener = tempClickListener;
    }

    public interface OnTempClickListener {
        void onTempClicked();
    }
}
