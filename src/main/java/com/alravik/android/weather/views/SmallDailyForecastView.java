/*
 * A small day tile in a forecast: every constructor inflates weather_daily_widget into the view
 * and caches four of its children. setData then copies the day name and the high and low
 * temperatures from a WeatherCellViewModel into those children. The icon is set to one fixed
 * drawable, not taken from the model.
 */
package com.alravik.android.weather.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alravik.android.weather.R;
import com.alravik.android.weather.WeatherCellViewModel;

public class SmallDailyForecastView extends LinearLayout {

    TextView day;
    TextView highTemp;
    TextView lowTemp;
    ImageView forecastIcon;

    public SmallDailyForecastView(Context context) {
        super(context);
        init();
    }

    public SmallDailyForecastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmallDailyForecastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SmallDailyForecastView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        // Passing this as root attaches the inflated layout as children, which is what lets the
        // findViewById calls below find them.
        inflate(getContext(), R.layout.weather_daily_widget, this);

        this.day = (TextView) findViewById(R.id.day);
        this.highTemp = (TextView) findViewById(R.id.widgetHighTemp);
        this.lowTemp = (TextView) findViewById(R.id.widgetLowTemp);
        this.forecastIcon = (ImageView) findViewById(R.id.forecastIcon);
    }

    /**
     * Relies on init having cached the four child views; every constructor runs it first.
     */
    public void setData(WeatherCellViewModel model) {
        this.day.setText(model.dayOfWeek);
        this.highTemp.setText(model.highTemp);
        this.lowTemp.setText(model.lowTemp);
        this.forecastIcon.setImageResource(R.drawable.weather_icon_ptcloud_m);
    }

}
