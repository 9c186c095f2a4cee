package com.alravik.android.weather;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.content.news.weather.entities.Location;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.utils.PermissionsUtility;
import com.alravik.android.weather.utils.IWeatherUrlProducer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Lists the weather locations in the order ActivityWeather pages through them: the device
 * location first when location permission is granted and one is known, then the saved locations.
 * A tap selects a location and closes the screen, a long press removes a saved location, and the
 * add button opens the location search.
 */
@AndroidEntryPoint
public class FragmentWeatherLocations extends Hilt_FragmentWeatherLocations {

    @Inject IAnalyticsService analyticsService;
    @Inject IPreferencesRepository preferencesRepository;
    @Inject IWeatherUrlProducer weatherUrlProducer;

    private ListView listView;
    private final List<Location> locations = new ArrayList<>();
    /**
     * This is 1 when the device location heads the list and 0 otherwise. List positions below it
     * are not saved locations.
     */
    private int liveLocationCount;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather_locations, container, false);
        listView = view.findViewById(R.id.weather_locations_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The list position is stored as the selection as-is, so it counts the device row
                // when that row is shown.
                preferencesRepository.setSelectedWeatherLocation(position);
                analyticsService.trackAction("weatherlocationselected", requireContext().getApplicationContext());
                requireActivity().finish();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                // Returning true consumes the press. Returning false, as for the device row,
                // leaves it unhandled.
                return removeLocation(position);
            }
        });
        view.findViewById(R.id.weather_locations_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(requireContext(), ActivityWeatherSearch.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so a location added in the search screen shows on return.
        loadLocations(requireContext());
    }

    private void loadLocations(Context context) {
        // Cleared first because this runs on every resume; without it, rows would pile up.
        locations.clear();
        liveLocationCount = 0;
        // The device location is listed only when permission is granted and a last location is
        // stored. Otherwise the saved locations start at position 0.
        if (PermissionsUtility.hasLocationPermissions(context.getApplicationContext())) {
            Location live = preferencesRepository.getLastLiveWeatherLocation();
            if (live != null) {
                locations.add(live);
                liveLocationCount = 1;
            }
        }
        if (preferencesRepository.containsWeatherLocations()) {
            locations.addAll(preferencesRepository.getWeatherLocations());
        }
        List<String> names = new ArrayList<>();
        for (Location location : locations) {
            names.add(getDisplayName(location));
        }
        // names is built in the same order as locations, so a list position indexes both.
        // removeLocation relies on this.
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
    }

    /**
     * The device location can't be removed; removing the selected location or one before it moves
     * the selection so that it stays on a valid page.
     */
    private boolean removeLocation(int position) {
        if (position < liveLocationCount) {
            return false;
        }
        // subList is a view of locations, so it is copied before the removal. Only the saved part
        // is written back; the device location is not stored with the saved locations.
        List<Location> saved = new ArrayList<>(locations.subList(liveLocationCount, locations.size()));
        // The position is shifted by liveLocationCount. With the device row shown, list position 3
        // is saved index 2.
        saved.remove(position - liveLocationCount);
        preferencesRepository.setWeatherLocations(saved);
        int selected = preferencesRepository.getSelectedWeatherLocation();
        // The selection and the position are both list positions. Selected 4 with position 2
        // removed becomes 3. Selected 2 with position 2 removed becomes 1, the row before.
        // Selected 0 stays 0 and never goes negative.
        if (selected >= position && selected > 0) {
            preferencesRepository.setSelectedWeatherLocation(selected - 1);
        }
        // Reloading rebuilds both the rows and liveLocationCount from the repository.
        loadLocations(requireContext());
        return true;
    }

    /**
     * "City, Admin area"; either part may be missing.
     */
    static String getDisplayName(Location location) {
        StringBuilder name = new StringBuilder();
        // A null city is skipped. A null or empty admin area is skipped, and the separator is
        // added only when something precedes it. With both missing the result is "".
        if (location.getCity() != null) {
            name.append(location.getCity());
        }
        if (location.getAdminArea() != null && !location.getAdminArea().isEmpty()) {
            if (name.length() > 0) {
                name.append(", ");
            }
            name.append(location.getAdminArea());
        }
        return name.toString();
    }
}
