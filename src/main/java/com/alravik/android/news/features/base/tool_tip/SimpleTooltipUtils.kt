package com.alravik.android.news.features.base.tool_tip

import android.content.Context
import android.util.TypedValue
import android.view.View
import com.alravik.android.subscriptions.SubscriptionManager

/**
 * The "create an account" prompt shown when a signed-out reader saves or follows something.
 */
object SimpleTooltipUtils {

    /**
     * Shows [text] next to [anchorView] ([gravity] as in Gravity.TOP/BOTTOM, [marginDp] apart).
     * When the prompt goes away the [listener] is told, so the caller can retry the action.
     */
    @JvmStatic
    fun showCreateAccountToolTip(
        context: Context,
        text: String?,
        anchorView: View,
        listener: SubscriptionManager.LoginStatusCheckListener?,
        marginDp: Int,
        gravity: Int
    ): SimpleTooltip {
        val marginPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, marginDp.toFloat(), context.resources.displayMetrics
        ).toInt()
        return SimpleTooltip.Builder(context)
            .anchorView(anchorView)
            .text(text)
            .gravity(gravity)
            .margin(marginPx)
            .onDismissListener { listener?.onComplete() }
            .build()
            .also { it.show() }
    }
}
