package com.alravik.android.ads.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alravik.android.ads.ConsentService

/**
 * Hosts the consent (privacy choices) preference center. It finishes itself once the reader
 * confirms, accepts all or closes the preference center; the settings screen then compares the
 * new consent status with the stored one.
 */
class ConsentActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets no layout of its own; all it shows is the consent service's preference center,
        // which is handed this activity.
        ConsentService.showPreferences(this)
    }
}
