/*
 * Hosts the commenting fragment on a screen whose toolbar serves as the action bar. Callers build
 * the launch intent with getIntent, and the fragment reads the STORY_URL and BUILD extras from
 * this activity's intent during its own onCreate. Back presses go to the web view's history first.
 */
package com.alravik.android.news.comments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.alravik.android.comments.R
import com.alravik.android.euclid_repository.IPreferencesRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class CommentActivity :
    Hilt_CommentActivity(){
    @Inject
    lateinit var prefences: IPreferencesRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // Shows the up arrow and title but hides the home icon. The fragment's
        // onOptionsItemSelected handles the up press.
        getSupportActionBar()?.setDisplayShowHomeEnabled(false)
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        getSupportActionBar()?.setDisplayShowTitleEnabled(true)
    }
    override fun onBackPressed() {
        // The first fragment is cast to the commenting fragment. The activity closes only when
        // webViewGoBack reports no earlier page.
        val fragment = supportFragmentManager.fragments[0]
        if(!(fragment as CoralCommentingFragment).webViewGoBack()){
            super.onBackPressed()
        }
    }

    companion object {
        const val STORY_URL = "CommentActivity.storyUrl"
        const val BUILD = "build"

        @JvmStatic
        fun getIntent(context: Context, storyUrl: String?, buildValue: String) =
            Intent(context, CommentActivity::class.java).apply {
                putExtra(STORY_URL, storyUrl)
                putExtra(BUILD, buildValue)
            }
    }
}
