/*
 * Shows a footer whose button reads "more from" plus the current section's name, and hands taps to
 * a listener. Every constructor inflates the footer layout, gives the view full width and content
 * height, and caches the button. bind picks the section from preferences and falls back to the
 * first selected section. It maps the key to a display name through the navigation config the same
 * way the prompt card does, then sets the button text and click handler. The listener receives the
 * view's context.
 */
package com.alravik.android.news.features.front.modules.yoursections

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout

import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.news.R
import com.alravik.android.news.features.local_storage.PreferencesManager

import java.util.Locale

class FrontFooterYS : FrameLayout {

  interface InteractionListener {
    fun onMoreFromTap(context: Context)
  }

  private lateinit var button: Button

  constructor(context: Context) : super(context) {
    inflate(getContext(), R.layout.item_front_footer, this)
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    button = findViewById(R.id.more_from_btn)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    inflate(getContext(), R.layout.item_front_footer, this)
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    button = findViewById(R.id.more_from_btn)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  ) {
    inflate(getContext(), R.layout.item_front_footer, this)
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    button = findViewById(R.id.more_from_btn)
  }

  fun bind(interactionListener: InteractionListener) {
    // Fall back to the first selected section when no section is chosen
    var selectedSection =
      PreferencesManager.getSelectedYourSection(context.applicationContext)
    // isBlank also treats a stored value of only whitespace as missing. If no sections are
    // selected either, the key ends up empty.
    if (selectedSection.isBlank()) {
      selectedSection = PreferencesManager.getSelectedSections(context.applicationContext)
        .firstOrNull()
        .orEmpty()
    }
    // A module whose name equals the key supplies its display name, uppercased in the default
    // locale. With no match the raw key is uppercased with Locale.ROOT, so "tech" shows as "TECH".
    val sectionName = NewsContent.getNavigation(context, R.raw.nav_config).allModules.firstOrNull {
        it.name == selectedSection
      }?.displayName?.uppercase() ?: selectedSection.uppercase(Locale.ROOT)
    // The resource is a format string whose placeholder receives the uppercased name, e.g.
    // producing a label ending in "TECH".
    button.text = String.format(context.getString(R.string.more_from), sectionName)
    button.setOnClickListener {
      interactionListener.onMoreFromTap(context)
    }
  }
}
