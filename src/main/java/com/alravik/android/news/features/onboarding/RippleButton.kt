/*
 * Gives a button a ripple-on-press background by wrapping whatever background it has in a
 * RippleDrawable with a set ripple color and mask. The color and mask are read once from the
 * RippleButton styleable, falling back to resources. They are kept in fields so that every later
 * background change is wrapped again with the same settings. setRippleColor and setMask update
 * both the stored value and the current drawable, so later backgrounds keep them too.
 */
package com.alravik.android.news.features.onboarding

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.alravik.android.news.R

class RippleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatButton(context, attrs, defStyle) {
    private var rippleDrawable: RippleDrawable
    private var mask: Drawable?
    private var rippleColor: Int = 0

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.RippleButton, defStyle, 0)
        // Indices 1 and 0 are positions in the RippleButton styleable array. A missing color falls
        // back to ripple_color_day_night, and a missing mask falls back to the pill mask drawable.
        rippleColor = attributes.getColor(1, ContextCompat.getColor(context, R.color.ripple_color_day_night))
        mask = attributes.getDrawable(0) ?: ResourcesCompat.getDrawable(resources, R.drawable.pill_button_ripple_mask, context.theme)
        rippleDrawable = RippleDrawable(ColorStateList.valueOf(rippleColor), background, mask)
        // This goes through the overridden setBackground. Because the value is already a
        // RippleDrawable, it is adopted as is rather than wrapped in a second ripple.
        background = rippleDrawable
    }

    override fun setBackground(background: Drawable?) {
        // A RippleDrawable is reused instead of nested. Its color and mask layer are overwritten
        // so it matches this button's settings.
        if (background is RippleDrawable) { // new background is also a RippleDrawable
            rippleDrawable = background
            rippleDrawable.setColor(ColorStateList.valueOf(rippleColor))
            rippleDrawable.setDrawableByLayerId(android.R.id.mask, mask)
            super.setBackground(rippleDrawable)
            return
        }
        // Any other background, including null, becomes the content layer of a fresh ripple that
        // uses the stored color and mask.
        rippleDrawable = RippleDrawable(ColorStateList.valueOf(rippleColor), background, mask)
        super.setBackground(rippleDrawable)
    }

    fun setRippleColor(@ColorInt color: Int) {
        rippleColor = color
        rippleDrawable.setColor(ColorStateList.valueOf(color))
    }

    fun setMask(mask: Drawable) {
        this.mask = mask
        rippleDrawable.setDrawableByLayerId(android.R.id.mask, mask)
    }
}
