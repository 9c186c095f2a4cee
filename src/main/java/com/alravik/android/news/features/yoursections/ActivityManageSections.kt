/*
 * Hosts the manage-sections screen: it inflates the layout, installs the toolbar as the action bar
 * with an up arrow and no home icon, and sets the default title.
 */
package com.alravik.android.news.features.yoursections

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.alravik.android.news.R
import com.alravik.android.news.features.base.BaseActivity
import com.alravik.android.news.features.base.utils.ActivityUpBehavior

class ActivityManageSections : BaseActivity() {

    companion object {

        fun getIntent(context: Context): Intent {
            return Intent(context.applicationContext, ActivityManageSections::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_sections)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The action bar exists only after setSupportActionBar, so these display flags must come
        // after it to apply to the toolbar just installed.
        supportActionBar?.setDisplayShowHomeEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setToolbarTitleDefault()
    }

    /**
     * Reports BACK to BaseActivity as this screen's up-navigation behavior.
     */
    override fun getActivityNavType(): ActivityUpBehavior {
        return ActivityUpBehavior.BACK
    }
}
