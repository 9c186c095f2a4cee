/*
 * Shows the nav modules that have child sections as a checkbox list, from which the user picks up
 * to MAXIMUM_SELECTED_SECTIONS sections. Selections are stored through PreferencesManager, and
 * every check, count and toast reads that stored list afresh rather than keeping its own copy.
 * Toggling a row logs an analytics event, updates the stored list and shows a custom toast placed
 * at this view's bottom edge. Unchecking a module that contains the current your-section choice
 * also clears that choice.
 */
package com.alravik.android.news.features.yoursections

import android.content.Context
import android.graphics.Point
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.SectionUtils
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.local_storage.PreferencesManager
import java.util.Locale

class ManageSectionsView : FrameLayout {

    private val recyclerView: RecyclerView
    /**
     * Holds the most recently built toast; each toast helper replaces it.
     */
    private var toast: Toast? = null 
    
    /**
     * Must be declared before the init block, since property initializers and init blocks run in
     * source order and the filter below reads this list.
     */
    private val extraModuleExclusions = listOf(
            "contactus", 
            "foryou_folder"
    )
    
    companion object {
        // The click handler refuses new checks once the stored selection holds exactly this many
        // entries, and the added toast shows this value as the denominator.
        const val MAXIMUM_SELECTED_SECTIONS = 5
    }

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}

    init {
        // Runs after the super call of whichever constructor is used, so every constructor gets
        // the same inflated layout and adapter.
        inflate(context, R.layout.manage_sections_view, this)
        recyclerView = findViewById(R.id.sections_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Only modules with children are listed, minus the excluded ones
        recyclerView.adapter = ManageSectionsAdapter(NewsContent.getNavigation(context, R.raw.nav_config).allModules.filter {
            it.children?.isNotEmpty() == true && !extraModuleExclusions.contains(it.name)
        })
    }

    /**
     * Returns the gap between the bottom of this view and the bottom of the screen, used as the y
     * offset of bottom-gravity toasts so they sit at the view's lower edge. Example: screen height
     * 2000, view top at 300 and height 1500 give a bottom of 1800 and a result of 200.
     */
    private fun getDistanceFromBottomOfWindow(): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        val screenHeight = size.y

        val coords = IntArray(2)
        getLocationOnScreen(coords)

        val layoutBottomHeight = coords[1] + height

        return screenHeight - layoutBottomHeight
    }

    private inner class ManageSectionsAdapter(val sections: List<NavModule>) : RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.manage_sections_recycler_item, parent, false))
        }

        override fun getItemCount(): Int {
            return sections.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            
            val module = sections[position]

            holder.checkbox.setOnCheckedChangeListener(null)
            holder.checkbox.isChecked = isSelected(holder.itemView.context, module.name)
            
            holder.label.text = module.displayName

            holder.highlight.setBackgroundColor(SectionUtils.getSectionColor(holder.itemView.context, module))

            // The listener is replaced on every bind; the earlier one is cleared above before
            // isChecked is set, so it cannot fire for the previous module.
            holder.checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
                if(isChecked) {
                    AnalyticsUtility.gaModuleOptionToggle(buttonView.context, "yourSections", analyticsAction(module.displayName, "on"))
                    PreferencesManager.setSelectedSections(buttonView.context, module.name)
                    addedUi(module.displayName)
                } else {
                    val yourFavoriteSection = Utils.getCurrentlySelectedYourSection(this@ManageSectionsView.context)
                    AnalyticsUtility.gaModuleOptionToggle(buttonView.context, "yourSections", analyticsAction(module.displayName, "off"))
                    PreferencesManager.removeSelectedSections(buttonView.context, module.name)
                    // If any child of the unchecked module has the name of the current
                    // your-section choice, that choice is reset to an empty string.
                    if (module.children.find { it.name == yourFavoriteSection?.name } != null) {
                        PreferencesManager.setSelectedYourSection(this@ManageSectionsView.context, "")
                    }
                }
            }

            // A tap on the row toggles the checkbox unless the limit is reached and this row is
            // unchecked, in which case only the limit toast appears. Example: with 5 stored,
            // tapping an unchecked row shows the toast, while tapping a checked one unchecks it
            // and leaves 4.
            holder.itemView.setOnClickListener {
                if (isMaxCompacity(it.context) && !holder.checkbox.isChecked) {
                    maxCompacityUi()
                }
                
                if (!isMaxCompacity(it.context) || holder.checkbox.isChecked) {
                    holder.checkbox.toggle()
                }
            }
        }

        private fun addedUi(displayName:String ) {
            var messageString = displayName

            // The count is read after the section was stored, so adding a third section shows
            // (3/5).
            val toastString = String.format("has been added (%1\$d/%2\$d)", PreferencesManager.getSelectedSections(this@ManageSectionsView.context).size, MAXIMUM_SELECTED_SECTIONS)

            messageString += "\n$toastString"

            val messageText = SpannableStringBuilder(messageString)

            // Both spans cover only the section name, enlarging it by 1.3 and bolding it above the
            // count line.
            messageText.setSpan(RelativeSizeSpan(1.3f), 0, displayName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            messageText.setSpan(StyleSpan(Typeface.BOLD), 0, displayName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            val layout = LayoutInflater.from(context).inflate(R.layout.options_selection_toast, findViewById(R.id.toast_layout_root))

            val toastMessageTextView = layout.findViewById<TextView>(R.id.toast_textview)

            toastMessageTextView.text = messageText

            toast = Toast(context.applicationContext)

            toast?.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, getDistanceFromBottomOfWindow())

            toast?.view = layout
            toast?.show()
        }

        private fun maxCompacityUi() {
            val toastString = "Maximum Sections Selected" + "\n" + "Remove one or more to change your selections."

            val messageText = SpannableStringBuilder(toastString)

            val startSpan = 0
            val endSpan = "Maximum Sections Selected".length
            // Only the heading line is bold; the hint after the newline keeps the normal style.
            messageText.setSpan(StyleSpan(Typeface.BOLD), startSpan, endSpan, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

            val layout = LayoutInflater.from(context).inflate(R.layout.options_selection_toast, findViewById(R.id.toast_layout_root))
            val toastMessageTextView = layout.findViewById<TextView>(R.id.toast_textview)

            toastMessageTextView.text = messageText

            toast = Toast(context.applicationContext)

            toast?.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, getDistanceFromBottomOfWindow())

            toast?.view = layout
            toast?.duration = Toast.LENGTH_LONG
            toast?.show()
        }

        /**
         * Lowercases with Locale.ROOT so the tag does not vary with the device language, then
         * joins words with underscores: World News with on becomes world_news_on.
         */
        private fun analyticsAction(displayName: String, onOff: String): String {
            return "${displayName.lowercase(Locale.ROOT).replace(" ", "_")}_$onOff"
        }

        /**
         * Compares for equality with the limit, reading the stored selection on each call.
         */
        private fun isMaxCompacity(context: Context): Boolean {
            return PreferencesManager.getSelectedSections(context).size == MAXIMUM_SELECTED_SECTIONS
        }

        /**
         * Membership is tested on module names, the same keys the check listener stores.
         */
        private fun isSelected(context: Context, section: String): Boolean {
            return PreferencesManager.getSelectedSections(context).contains(section)
        }
    }

    /**
     * Looks up the three row views once per inflated row so that each bind reuses them.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkbox: CheckBox = view.findViewById(R.id.section_checkbox)
        val label: TextView = view.findViewById(R.id.section_name)
        val highlight: View = view.findViewById(R.id.section_highlight)
    }
}
