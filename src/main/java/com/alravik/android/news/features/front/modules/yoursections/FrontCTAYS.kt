/*
 * Shows a dismissible prompt card that names one section in a coloured title and has a button that
 * opens the section manager. Each constructor inflates the same layout and looks up the title,
 * choose button and close control, so bind can run at any point after construction. bind turns the
 * section key into a display name from the navigation config and builds the coloured title. It
 * also wires the two clicks. Closing records in preferences that the prompt was dismissed, then
 * leaves removing the card to the listener.
 */
package com.alravik.android.news.features.front.modules.yoursections

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.news.R
import com.alravik.android.news.features.base.utils.SectionUtils
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.yoursections.ActivityManageSections

import java.util.Locale

class FrontCTAYS : FrameLayout {

  interface InteractionListener {
    fun onClose()
  }

  private lateinit var title: TextView
  private lateinit var chooseBtn: Button
  private lateinit var closeBtn: ImageView

  constructor(context: Context) : super(context) {
    inflate(getContext(), R.layout.your_sections_cta, this)
    title = findViewById(R.id.your_sections_title)
    chooseBtn = findViewById(R.id.more_from_btn)
    closeBtn = findViewById(R.id.your_sections_close_btn)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    inflate(getContext(), R.layout.your_sections_cta, this)
    title = findViewById(R.id.your_sections_title)
    chooseBtn = findViewById(R.id.more_from_btn)
    closeBtn = findViewById(R.id.your_sections_close_btn)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  ) {
    inflate(getContext(), R.layout.your_sections_cta, this)
    title = findViewById(R.id.your_sections_title)
    chooseBtn = findViewById(R.id.more_from_btn)
    closeBtn = findViewById(R.id.your_sections_close_btn)
  }

  /**
   * Resolves the label by matching the key against module names in the navigation config. A match
   * gives its display name uppercased in the default locale, otherwise the key itself is
   * uppercased with Locale.ROOT, so an unknown key "sport" becomes "SPORT".
   */
  fun bind(section: String, listener: InteractionListener) {
    val sectionName =
      NewsContent.getNavigation(context, R.raw.nav_config).allModules.firstOrNull {
        it.name == section
      }?.displayName?.uppercase() ?: section.uppercase(Locale.ROOT)

    title.text = highlightTitle(sectionName)

    // The dismissal flag is written before the listener runs, so anything the listener triggers
    // already sees the prompt as closed.
    closeBtn.setOnClickListener {
      PreferencesManager.setYourSectionPromoClosed(context.applicationContext, true)
      listener.onClose()
    }

    chooseBtn.setOnClickListener {
      it.context.startActivity(ActivityManageSections.getIntent(it.context))
    }
  }

  /**
   * Puts the resolved name into the formatted string and colours the first occurrence of that
   * name. The colour is looked up with the uppercased label, not the original section key.
   */
  private fun highlightTitle(section: String): CharSequence {
    val builder = SpannableStringBuilder()
    val span1 = SpannableString(
      String.format(context.getString(R.string.your_sections_cta), section)
    )
    val start = span1.indexOf(section)
    val end = start + section.length
    span1.setSpan(
      ForegroundColorSpan(SectionUtils.getSectionColorByName(context, section)),
      start,
      end,
      0
    )
    builder.append(span1)
    return builder
  }
}
