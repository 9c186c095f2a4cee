/*
 * Lets a tester type a zip code and stores it in the injected preferences repository. When
 * geocoding finds a match, it also stores the latitude and longitude as a two-element array,
 * latitude first. onCreate wires the button and fills the field with the last saved zip. On each
 * click the handler geocodes, saves the coordinates, saves the zip and then calls
 * LocationUtility.dontUpdateLocation().
 */
package com.alravik.android.news.settings.test_options

import android.location.Geocoder
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.news.settings.R
import com.alravik.android.utils.LocationUtility
import dagger.hilt.android.AndroidEntryPoint
import java.io.IOException
import javax.inject.Inject

@AndroidEntryPoint
class ActivityLocationPicker : Hilt_ActivityLocationPicker() {

    @Inject
	lateinit var preferences: IPreferencesRepository

    lateinit var placePickerBtn: Button
    lateinit var zipCodeTextView: EditText
    val PLACE_PICKER_REQUEST = 12551


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_picker)

        placePickerBtn = findViewById(R.id.location_add_btn)
        zipCodeTextView = findViewById(R.id.location_zip_code)
        placePickerBtn.setOnClickListener {
            val catcher = Geocoder(this)
            val zip = zipCodeTextView.text.toString()
            try {
                // The Geocoder lookup asks for at most one match, so only the first address is
                // used.
                val zipLocation = catcher.getFromLocationName(zip, 1)
                if (zipLocation != null && zipLocation.isNotEmpty()) {
                    val location = zipLocation[0]
                    preferences.setLastKnownLatLong(doubleArrayOf(location.latitude, location.longitude))
                } else {
                    Toast.makeText(this, "Unable to geocode zipcode", Toast.LENGTH_LONG).show()
                }
            } catch (e: IOException) {}

            // The zip is stored even when geocoding found nothing or threw an IOException, so the
            // stored coordinates can then belong to an earlier zip.
            preferences.setLastKnownZip(zip)
            LocationUtility.dontUpdateLocation()
        }

        zipCodeTextView.setText(preferences.getLastKnownZip())
    }
}
