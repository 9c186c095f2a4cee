/*
 * Shows a dialog with two TimePickers on a tabbed ViewPager labelled From and To. OK reads both
 * pickers and hands them to OnTimeRangeSetListener as a pair of ClockTime values, and Cancel
 * cancels the dialog. The pickers array is the shared state: FROM and TO index it for the adapter,
 * the button handlers, the update methods and the instance-state bundle. show installs the OK
 * override only after super.show(), since AlertDialog creates its buttons then.
 */
package com.alravik.android.news.features.base.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TimePicker

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alravik.android.news.R
import com.google.android.material.tabs.TabLayout

//==============================================================================================
// Const
//==============================================================================================
internal val titles = arrayOf("From", "To")
/**
 * Bundle keys used by onSaveInstanceState and onRestoreInstanceState.
 */
private const val FROM_HOUR = "from_hour"
private const val FROM_MINUTE = "from_minute"
private const val TO_HOUR = "to_hour"
private const val TO_MINUTE = "to_minute"
private const val IS_24_HOUR = "is24hour"
/**
 * Indexes into timePickers, matching the order of titles.
 */
private const val FROM = 0
private const val TO = 1

class TimeRangePickerDialog(
        context: Context,
        private val mTimeRangeSetListener: OnTimeRangeSetListener?,
        fromTime: ClockTime,
        toTime: ClockTime,
        is24HourView: Boolean
) : AlertDialog(context), DialogInterface.OnClickListener {

    /**
     * Filled in init, so it is set before any public method or state callback can run.
     */
    private lateinit var timePickers: Array<TimePicker>

    //==============================================================================================
    // Init
    //==============================================================================================

    init {
        val themeContext = getContext()
        val inflater = LayoutInflater.from(themeContext)
        val viewRoot = inflater.inflate(R.layout.time_range_picker, null)
        setView(viewRoot)

        val tabs = viewRoot.findViewById<TabLayout>(R.id.tabs)
        val container = viewRoot.findViewById<ViewPager>(R.id.viewpager)

        // Initialize
        val fromTimePicker = TimePicker(context).apply {
            setIs24HourView(is24HourView)
            currentHour = fromTime.hour
            currentMinute = fromTime.minute
        }

        val toTimePicker = TimePicker(context).apply {
            setIs24HourView(is24HourView)
            currentHour = toTime.hour
            currentMinute = toTime.minute
        }

        timePickers = arrayOf(fromTimePicker, toTimePicker)

        val adapter = TimePickerPagerAdapter(titles, timePickers)
        container.adapter = adapter
        // With two pages the limit is 1, so the ViewPager keeps both pickers alive and neither
        // loses its values when the tab changes.
        container.offscreenPageLimit = adapter.count - 1
        tabs.setupWithViewPager(container)

        // These listeners are registered before the buttons exist; show later replaces the OK
        // button's click handler.
        setButton(BUTTON_POSITIVE, context.getString(R.string.okay_button), this)
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel_button_label), this)
    }

    override fun show() {
        super.show()

        // The replacement handler runs onClick first, so the listener gets the pickers' values
        // before focus is cleared and the dialog is dismissed. It dismisses even when no listener
        // was given.
        getButton(BUTTON_POSITIVE).setOnClickListener { _ ->
            onClick(this, BUTTON_POSITIVE)
            timePickers[FROM].clearFocus()
            timePickers[TO].clearFocus()
            dismiss()
        }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            BUTTON_NEGATIVE -> cancel()
            BUTTON_POSITIVE -> mTimeRangeSetListener?.let {
                // currentHour is 0 to 23 even in 12-hour mode, so 2:30 PM becomes ClockTime(14,
                // 30).
                val fromTime = ClockTime(timePickers[FROM].currentHour, timePickers[FROM].currentMinute)
                val toTime = ClockTime(timePickers[TO].currentHour, timePickers[TO].currentMinute)
                it.onTimeSet(fromTime, toTime)
            }
        }
    }

    /**
     * Both update methods change a picker in place and can be called while the dialog is showing.
     */
    fun updateFromTime(time: ClockTime) {
        timePickers[FROM].currentHour = time.hour
        timePickers[FROM].currentMinute = time.minute
    }

    fun updateToTime(time: ClockTime) {
        timePickers[TO].currentHour = time.hour
        timePickers[TO].currentMinute = time.minute
    }

    override fun onSaveInstanceState(): Bundle {
        val state = super.onSaveInstanceState()
        state.putInt(FROM_HOUR, timePickers[FROM].currentHour)
        state.putInt(FROM_MINUTE, timePickers[FROM].currentMinute)
        state.putInt(TO_HOUR, timePickers[TO].currentHour)
        state.putInt(TO_MINUTE, timePickers[TO].currentMinute)
        // Only the From picker's 24-hour flag is saved; restore applies it to both, since init
        // gives both the same flag.
        state.putBoolean(IS_24_HOUR, timePickers[FROM].is24HourView())
        return state
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        timePickers[FROM].setIs24HourView(savedInstanceState.getBoolean(IS_24_HOUR))
        timePickers[FROM].currentHour = savedInstanceState.getInt(FROM_HOUR)
        timePickers[FROM].currentMinute = savedInstanceState.getInt(FROM_MINUTE)
        timePickers[TO].setIs24HourView(savedInstanceState.getBoolean(IS_24_HOUR))
        timePickers[TO].currentHour = savedInstanceState.getInt(TO_HOUR)
        timePickers[TO].currentMinute = savedInstanceState.getInt(TO_MINUTE)
    }

    //==============================================================================================
    // Private internal class
    //==============================================================================================

    private class TimePickerPagerAdapter(
            private val titles: Array<String>,
            private val timePickers: Array<TimePicker>
    ) : PagerAdapter() {
        /**
         * Returns the existing picker instead of creating a view, so that picker object is also
         * the page key checked by isViewFromObject.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = timePickers[position]
            container.addView(view)
            return view
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        }

        override fun getCount(): Int {
            // Fixed at 2 to match the two pickers and two titles.
            return 2
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

    }
}
