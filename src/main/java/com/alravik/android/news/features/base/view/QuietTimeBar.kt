/*
 * A settings row that lets the user switch quiet time on and off and pick its start and end times,
 * saving both through the quiet-time preference helpers. The stored flag and times are read once,
 * when the view is built. Toggling the switch saves the flag and shows or hides the divider and
 * time range. Tapping the range opens TimeRangePickerDialog, and its onTimeSet callback saves and
 * redisplays the new times. Conversions between stored milliseconds and ClockTime go through one
 * file-level Calendar. Visibility has two sources that are registered on attach and dropped on
 * detach: AlertsHelper notifications through update(), and the view model's notification
 * permission status, which can only hide the bar.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import com.alravik.android.core.di.UiLayer
import com.alravik.android.news.R
import com.alravik.android.news.features.base.utils.AlertsHelper
import com.alravik.android.news.features.notifications.AlertTagsRepository
import com.alravik.android.news.features.notifications.NotificationModalViewModel
import com.alravik.android.news.utils.getQuietTimeFrom
import com.alravik.android.news.utils.getQuietTimeTo
import com.alravik.android.news.utils.isQuietTimeEnabled
import com.alravik.android.news.utils.setQuietTime
import com.alravik.android.news.utils.setQuietTimeEnabled
import com.alravik.android.utils.PermissionStatus
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Observable
import java.util.Observer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Custom component used to allow users to setup and manage a quiet time for receiving push notifications.
 */
@AndroidEntryPoint
class QuietTimeBar
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0) :
    Hilt_QuietTimeBar(context, attrs, defStyleAttrs), OnTimeRangeSetListener, Observer {

    // Used only to build the NotificationModalViewModel factory, together with defaultDispatcher.
    @Inject
    lateinit var alertTagsRepository: AlertTagsRepository

    @Inject
    @UiLayer
    lateinit var defaultDispatcher: CoroutineDispatcher

    private lateinit var quietTimeScheduleTitle: TextView
    private lateinit var quietTimeSchedule: SwitchCompat
    private lateinit var divider: View
    private lateinit var timeRange: View
    private lateinit var fromTimeView: TextView
    private lateinit var toTimeView: TextView

    // Used to determine visibility of the quiet time bar based on which alert category it is for.
    private var alertCategory: String? = null

    // The owner is looked up lazily, when the view model is first used, instead of during
    // construction, when the view has no parent to search. The first use comes from the lifecycle
    // callback added in onAttachedToWindow or from onDetachedFromWindow. If no owner is found,
    // error throws IllegalStateException.
    private val viewModel by lazy {
        findViewTreeViewModelStoreOwner()?.let { viewModelStoreOwner ->
            ViewModelProvider(
                viewModelStoreOwner,
                NotificationModalViewModel.provideFactory(alertTagsRepository, defaultDispatcher),
            )[NotificationModalViewModel::class.java]
        } ?: error("Required value was null.")
    }

    // This observer can only hide the bar, on ShowRationale or Denied, and any other status leaves
    // visibility alone. The bar becomes visible again only through update().
    private val modalVisibilityObserver = androidx.lifecycle.Observer { permissionStatus: PermissionStatus ->
        if (permissionStatus is PermissionStatus.ShowRationale || permissionStatus is PermissionStatus.Denied) {
            visibility = GONE
        }
    }

    // alertCategory is set here from XML but is only used later, when the view attaches to a
    // window.
    init {
        getAttributes(attrs)
        init()
    }

    private fun getAttributes(attrs: AttributeSet?) {
        attrs?.let { attributeSet ->
            context.obtainStyledAttributes(
                attributeSet,
                R.styleable.QuietTimeBar,
            ).apply {
                // Index 0 is the first attribute of the QuietTimeBar styleable. If it is not set
                // in XML, getString returns null and alertCategory stays null. The TypedArray is
                // recycled right away, as obtainStyledAttributes requires.
                alertCategory = getString(0)
                recycle()
            }
        }
    }

    private fun init() {
        // The layout is inflated with this view as its parent, so the findViewById calls below
        // search the inflated children.
        inflate(context, R.layout.quiet_time_bar, this)

        quietTimeScheduleTitle = findViewById(R.id.quiet_time_schedule_title)
        quietTimeSchedule = findViewById(R.id.preference_switch)
        divider = findViewById(R.id.quiet_time_settings_divider)
        timeRange = findViewById<View>(R.id.quiet_time_range)
            .apply {
                setOnClickListener { manageTimeRange() }
            }

        fromTimeView = findViewById(R.id.quiet_time_from)
        toTimeView = findViewById(R.id.quiet_time_to)

        // The stored flag sets the switch's first state and whether the range controls show. The
        // stored times are formatted here and after that only in onTimeSet.
        val isQuietTimeEnabled = isQuietTimeEnabled(context)
        quietTimeSchedule.apply {
            isChecked = isQuietTimeEnabled
            // CompoundButton flips its checked state before it calls the click listener, so
            // toggleQuietTime reads the new value.
            setOnClickListener { toggleQuietTime(it as SwitchCompat) }
        }

        updateUIState(isQuietTimeEnabled)
        fromTimeView.text = formatTime(getQuietTimeFrom(context))
        toTimeView.text = formatTime(getQuietTimeTo(context))
    }

    private fun toggleQuietTime(qtSwitch: SwitchCompat) {
        val isChecked = qtSwitch.isChecked
        // The flag is saved first, then the title, divider and range are updated so the UI matches
        // what was stored.
        setQuietTimeEnabled(context, isChecked)
        updateUIState(isChecked)
    }

    private fun updateUIState(isEnabled: Boolean) {
        quietTimeScheduleTitle.setText(if (isEnabled) R.string.quiet_time_schedule_title_on else R.string.quiet_time_schedule_title_off)
        // When quiet time is off, the time range is GONE, so the picker can only be opened while
        // quiet time is on.
        divider.visibility = if (isEnabled) VISIBLE else GONE
        timeRange.visibility = if (isEnabled) VISIBLE else GONE
    }

    private fun manageTimeRange() {
        // The stored milliseconds are turned into ClockTime values through the shared calendar to
        // fill the picker. This view is the dialog's listener, so the user's choice comes back in
        // onTimeSet.
        val fromTime = getQuietTimeFrom(context).toClockTime()
        val toTime = getQuietTimeTo(context).toClockTime()

        TimeRangePickerDialog(context, this, fromTime, toTime, false).show()
    }

    override fun onTimeSet(fromTime: ClockTime, toTime: ClockTime) {
        // toMillis changes only the hour and minute on the shared calendar, so the date, seconds
        // and milliseconds of each result are whatever that calendar last held. Both values are
        // saved and then shown in h:mma, so 22:30 appears as 10:30PM.
        val from = fromTime.toMillis()
        val to = toTime.toMillis()

        setQuietTime(context, from, to)
        fromTimeView.text = formatTime(from)
        toTimeView.text = formatTime(to)
    }

    private fun Long.toClockTime(): ClockTime {
        // The shared calendar is set to this instant before it is read, because its old contents
        // come from whichever conversion ran last.
        calendar.timeInMillis = this
        return ClockTime(calendar)
    }

    private fun ClockTime.toMillis(): Long {
        // HOUR_OF_DAY takes 0 to 23, so an hour of 22 is set directly and no AM/PM field is
        // needed.
        calendar[Calendar.HOUR_OF_DAY] = this.hour
        calendar[Calendar.MINUTE] = this.minute

        return calendar.timeInMillis
    }

    private fun formatTime(alertTime: Long): String {
        // The calendar and the formatter both use the default time zone, and Locale.US gives AM
        // and PM, so 7:05 in the morning prints as 7:05AM.
        calendar.timeInMillis = alertTime
        val date = calendar.time

        return FORMATTER.format(date)
    }

    override fun update(o: Observable?, arg: Any?) {
        // This is called through the observer registered with AlertsHelper. Only a Boolean
        // argument changes visibility, and any other argument is ignored.
        if (arg is Boolean) {
            setVisibility(arg)
        }
    }

    private fun setVisibility(show: Boolean) {
        if (show) {
            visibility = VISIBLE
        } else {
            visibility = GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The bar registers with AlertsHelper for its alertCategory, which may be null, and
        // unregisters in onDetachedFromWindow.
        AlertsHelper.addAlertsEnabledObserver(context, this, alertCategory)
        // An observer added after the owner has already been created still gets onCreate right
        // away, so the permission status is watched in both cases. If no lifecycle owner is found,
        // nothing is watched. observeForever ignores the lifecycle state, which is why
        // onDetachedFromWindow removes the observer by hand.
        findViewTreeLifecycleOwner()?.lifecycle?.addObserver(
            object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    super.onCreate(owner)
                    viewModel.notificationPermissionStatus.observeForever(modalVisibilityObserver)
                }
            },
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AlertsHelper.removeAlertsEnabledObserver(this)
        viewModel.notificationPermissionStatus.removeObserver(modalVisibilityObserver)
    }
}

/**
 * These are file-level values shared by every QuietTimeBar. Each conversion sets the calendar
 * fields it needs just before it reads them.
 */
private val calendar = Calendar.getInstance()
private const val DATEFORMAT = "h:mma"
private val FORMATTER = SimpleDateFormat(DATEFORMAT, Locale.US)
