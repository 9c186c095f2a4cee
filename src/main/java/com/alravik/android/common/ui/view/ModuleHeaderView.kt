/*
 * A header that inflates a divider and a title into itself and colors both from one
 * ModuleDivider.Color. setDividerColor sets the divider background and the title text color
 * together, which keeps the two matched.
 */
package com.alravik.android.common.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alravik.android.common.databinding.ModuleHeaderBinding

class ModuleHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val divider: ModuleDivider
    private val title: TextView

    init {
        // attachToRoot true adds the inflated layout as a child of this FrameLayout.
        val binding = ModuleHeaderBinding.inflate(LayoutInflater.from(context), this, true)
        divider = binding.divider
        title = binding.title
    }

    fun setTitle(title: String) {
        this.title.text = title
    }

    fun setDividerColor(color: ModuleDivider.Color) {
        divider.color = color
        // The color is resolved through the view's own context, so it comes from that context's
        // resources and theme.
        this.title.setTextColor(ContextCompat.getColor(context, color.textColorRes))
    }

}
