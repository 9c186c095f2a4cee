package com.alravik.android.news.features.settings.test_options

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.compose.setContent

/**
 * A Compose-only host for the QA screen; it has no injected dependencies.
 */
class YourSectionsQaActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            YourSectionsQaContent()
        }
    }
}
