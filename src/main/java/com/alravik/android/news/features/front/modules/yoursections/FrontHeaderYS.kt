/*
 * Shows a header with a title, a manage button and a tab strip with one tab per section module
 * passed to bind. bind rebuilds all tabs, finds the tab whose module matches the saved section and
 * installs a new tab listener after detaching the previous one, so repeated binds do not stack
 * callbacks. A user tap saves the chosen module's name to preferences and calls onSectionSelected.
 * The initial selection is made with the listener detached, so it neither writes preferences nor
 * notifies. Highlighting replaces the tab text with a bold or regular font span and tints the
 * indicator with the section colour.
 */
package com.alravik.android.news.features.front.modules.yoursections

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alravik.android.common.ui.TypefaceSpan
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.news.R
import com.alravik.android.news.features.base.utils.SectionUtils
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.google.android.material.tabs.TabLayout

class FrontHeaderYS : FrameLayout {

  interface InteractionListener {
    fun onSectionSelected()
    fun onManageTap(context: Context)
  }

  private lateinit var tabLayout: TabLayout
  private lateinit var manage: TextView
  private lateinit var title: TextView
  /**
   * Kept so the next bind and updateSelectedTab can detach this exact instance before attaching or
   * re-attaching it.
   */
  protected var tabSelectedListener: TabLayout.OnTabSelectedListener? = null
  private var currentTabSet = false

  constructor(context: Context) : super(context) {
    inflate(getContext(), R.layout.item_front_header_ys, this)
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    tabLayout = findViewById(R.id.sticky_header_tab_layout)
    manage = findViewById(R.id.manage_btn)
    title = findViewById(R.id.header_title)
    tabLayout.isSmoothScrollingEnabled = true
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    inflate(getContext(), R.layout.item_front_header_ys, this)
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    tabLayout = findViewById(R.id.sticky_header_tab_layout)
    manage = findViewById(R.id.manage_btn)
    title = findViewById(R.id.header_title)
    tabLayout.isSmoothScrollingEnabled = true
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  ) {
    inflate(getContext(), R.layout.item_front_header_ys, this)
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    tabLayout = findViewById(R.id.sticky_header_tab_layout)
    manage = findViewById(R.id.manage_btn)
    title = findViewById(R.id.header_title)
    tabLayout.isSmoothScrollingEnabled = true
  }

  fun bind(
    sectionsModules: List<NavModule>,
    interactionListener: InteractionListener
  ) {
    title.text = context.getString(R.string.your_sections)

    tabLayout.removeAllTabs()

    tabSelectedListener?.let { tabLayout.removeOnTabSelectedListener(it) }

    val currentSection = PreferencesManager.getSelectedYourSection(context)
    // Defaults to the first tab when nothing matches. If several modules match, the loop keeps the
    // last index. For example, a saved "world" with modules [News, World] gives 1.
    var currentTabIdx = 0

    sectionsModules.forEachIndexed { index, section ->
      val tab = tabLayout.newTab()
      val tabTextView = TextView(tabLayout.context)
      tabTextView.isSingleLine = true
      tabTextView.setTextColor(
        ContextCompat.getColor(
          context,
          R.color.subsection_ribbon_text_color
        )
      )
      // The uppercased display name is the tab text, and highlightTabAtPosition later uses it to
      // look up the indicator colour.
      tabTextView.text = section.displayName.uppercase()
      tab.customView = tabTextView

      // The saved value is compared against the module name and the display name, ignoring case.
      // onTabSelected stores the module name.
      if (currentSection.equals(section.name, true) || currentSection.equals(section.displayName, true)) {
        currentTabIdx = index
      }

      tabLayout.addTab(tab)
    }

    // The click hands over the clicked view's context rather than the header's.
    manage.setOnClickListener { interactionListener.onManageTap(it.context) }

    tabSelectedListener = object : TabLayout.OnTabSelectedListener {
      override fun onTabReselected(tab: TabLayout.Tab?) {}

      override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab != null) {
          // Only config modules whose children list is present and non-empty qualify; a null list
          // fails the == false test.
          val sections =
            NewsContent.getNavigation(context, R.raw.nav_config).allModules.filter {
              it.children?.isEmpty() == false
            }
          // Highlight the selected tab
          highlightTabAtPosition(tab.position)
          // tab.position indexes sectionsModules because tabs were added one per module in list
          // order. If the module is not among the qualifying config modules, the tab is still
          // highlighted but nothing is saved and no callback fires.
          val selectedSection =
            sections.firstOrNull {
              it.displayName.equals(
                sectionsModules[tab.position].displayName,
                true
              )
            }
          if (selectedSection != null) {
            PreferencesManager.setSelectedYourSection(context, selectedSection.name)
            interactionListener.onSectionSelected()
          }
        }
      }

      override fun onTabUnselected(tab: TabLayout.Tab?) {
        // Remove the highlight from the unselected tab
        if (tab != null && tab.position < sectionsModules.size) removeHighlightFromTabAtPosition(
          tab.position
        )
      }
    }

    tabLayout.addOnTabSelectedListener(tabSelectedListener!!)
    updateSelectedTab(currentTabIdx)
  }

  /**
   * If the user has no selected sections, this clears the saved section and changes no selection
   * or highlight. Otherwise it selects and highlights the given tab with the listener detached and
   * re-attaches it afterwards. The highlight is applied by hand because onTabSelected does not
   * run.
   */
  private fun updateSelectedTab(currentTabIdx: Int) {
    if (PreferencesManager.getSelectedSections(this.context!!).isEmpty()) {
      PreferencesManager.setSelectedYourSection(this.context!!, "")
    } else {
      if (tabSelectedListener != null) {
        tabLayout.removeOnTabSelectedListener(tabSelectedListener!!)
        // getTabAt returns null for an index outside the tab range, so select is skipped in that
        // case.
        tabLayout.getTabAt(currentTabIdx)?.select()
        highlightTabAtPosition(currentTabIdx)
        tabLayout.addOnTabSelectedListener(tabSelectedListener!!)
      }
    }
  }

  /**
   * Copies the current text together with its spans and lays a regular-weight font span over its
   * full length. requestLayout lets the tab re-measure, because the width can change between the
   * bold and regular faces.
   */
  fun removeHighlightFromTabAtPosition(position: Int) {
    val selectedTabTextView: TextView? =
      tabLayout.getTabAt(position)!!.customView as TextView?
    if (selectedTabTextView != null) {
      val spannableStringBuilder = SpannableStringBuilder(selectedTabTextView.text)
      spannableStringBuilder.setSpan(
        TypefaceSpan(
          tabLayout.context,
          R.font.unify_sans,
        ),
        0,
        spannableStringBuilder.length,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
      )
      selectedTabTextView.text = spannableStringBuilder
      selectedTabTextView.requestLayout()
    }
  }

  /**
   * Lays a bold font span over the tab's whole text, then tints the indicator with the colour
   * found for that text, which is the uppercased display name such as "WORLD".
   */
  fun highlightTabAtPosition(position: Int) {
    val selectedTabTextView: TextView? =
      tabLayout.getTabAt(position)!!.customView as TextView?
    if (selectedTabTextView != null) {
      val spannableStringBuilder = SpannableStringBuilder(selectedTabTextView.text)
      spannableStringBuilder.setSpan(
        TypefaceSpan(
          tabLayout.context,
          R.font.unify_sans_bold,
        ),
        0,
        spannableStringBuilder.length,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
      )
      selectedTabTextView.text = spannableStringBuilder
      selectedTabTextView.requestLayout()
    }
    tabLayout.setSelectedTabIndicatorColor(
      SectionUtils.getSectionColorByName(
        context,
        selectedTabTextView?.text.toString()
      )
    )
  }
}
