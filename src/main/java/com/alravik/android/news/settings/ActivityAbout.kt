package com.alravik.android.news.settings

import android.os.Bundle
import android.view.MotionEvent
import android.widget.TextView
import android.widget.Toast
import com.alravik.android.extensions.getAppVersion
import java.util.Calendar

class ActivityAbout : SettingsActivity() {
    /**
     * Time in milliseconds when the last secondary finger touched down. It stays 0 until the first
     * such touch.
     */
    private var pointerDownTime: Long = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_about_activity)
        setToolbarTitleDefault()

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        displayAppInfo()
    }

    private fun displayAppInfo() {
        val textViewVersion: TextView = findViewById(R.id.textViewVersion)
        val textViewCopyright: TextView = findViewById(R.id.textViewCopyright)

        val year = Calendar.getInstance().get(Calendar.YEAR)
        val versionText = getApplicationContext().getAppVersion()

        // The "[YEAR]" placeholder in the string resource is replaced with the current year, and
        // "[VERSION]" is replaced the same way below.
        val copyrightText = resources.getString(R.string.version_description_label).replace("[YEAR]", year.toString())
        val versionLabel = resources.getString(R.string.version).replace("[VERSION]", versionText)

        textViewVersion.text = versionLabel + ".85"
        textViewCopyright.text = copyrightText
    }

    // Holding a second finger down for five seconds unlocks the debug settings
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_POINTER_DOWN -> pointerDownTime = System.currentTimeMillis()
            // Only the gap since the last secondary pointer went down counts. Down at 1000 ms and
            // up at 6200 ms gives 5200, which is at least 5000, so debug settings are enabled.
            MotionEvent.ACTION_POINTER_UP -> if (System.currentTimeMillis() - pointerDownTime >= 5000) {
                Toast.makeText(getApplicationContext(), "Congrats! The Easter \uD83E\uDD5A is yours!"  , Toast.LENGTH_LONG).show()
                preferences.setDebugSettingsEnabled()
            }
        }
        // The event is always passed on, so the gesture never consumes a touch.
        return super.onTouchEvent(ev)
    }
}
