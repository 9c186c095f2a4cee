/*
 * A checkable row built on ConstraintLayout that inflates its own layout. Its init reads title,
 * intro price and price texts and styles, a tinted drawable and a sku from XML attributes. The
 * checked flag feeds the drawable state, so selectors can react to state_checked, and each click
 * flips it before listeners run. After every layout, the intro price is hidden when its text is
 * empty.
 */
package com.alravik.android.news.features.subscription_selection

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import com.alravik.android.news.R
import com.alravik.android.news.databinding.SubscriptionRadioButtonBinding

/**
 * View that implements [Checkable].
 * It inflates the [R.layout.subscription_radio_button] layout.
 * Attributes include:
 *
 *  * `titleText`
 *  * `titleTextStyle`
 *  * `introPriceText`
 *  * `introPriceTextStyle`
 *  * `priceText`
 *  * `priceTextStyle`
 *  * `drawable`
 *  * `tint`
 */
class SubscriptionRadioButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Checkable {

    /**
     * Inflated into this view and kept public, so SubscriptionBindings can write to its child
     * views.
     */
    val binding = SubscriptionRadioButtonBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Backing field read by isChecked and by onCreateDrawableState.
     */
    private var _checked: Boolean = false

    /**
     * Read from the sku attribute in init; null when the attribute is absent.
     */
    var sku: String? = null

    init {
        // Reads from the theme with defStyleAttr and no default style resource.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SubscriptionRadioButton,
            defStyleAttr,
            0
        )

        try {
            // set title text style
            binding.title.text = typedArray.getText(R.styleable.SubscriptionRadioButton_titleText)
            TextViewCompat.setTextAppearance(
                binding.title,
                typedArray.getResourceId(R.styleable.SubscriptionRadioButton_titleTextStyle, 0)
            )

            // set intro price text style
            binding.introPrice.text =
                typedArray.getText(R.styleable.SubscriptionRadioButton_introPriceText)
            TextViewCompat.setTextAppearance(
                binding.introPrice,
                typedArray.getResourceId(R.styleable.SubscriptionRadioButton_introPriceTextStyle, 0)
            )

            // set price text style
            binding.price.text = typedArray.getText(R.styleable.SubscriptionRadioButton_priceText)
            TextViewCompat.setTextAppearance(
                binding.price,
                typedArray.getResourceId(R.styleable.SubscriptionRadioButton_priceTextStyle, 0)
            )

            // set drawable and its tint
            binding.radio.setImageDrawable(typedArray.getDrawable(R.styleable.SubscriptionRadioButton_drawable))
            // getColorStateList returns null when tint is unset, which clears any image tint.
            binding.radio.setImageTintList(typedArray.getColorStateList(R.styleable.SubscriptionRadioButton_tint))

            // get varient sku
            sku = typedArray.getText(R.styleable.SubscriptionRadioButton_sku) as String?
        } finally {
            // Recycled in finally, so the TypedArray is returned even if a read throws.
            typedArray.recycle()
        }
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // Posted so the check runs after the current layout pass and sees text set later by the
        // binding adapters.
        binding.root.post {
            binding.introPrice.visibility = if (binding.introPrice.text.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    override fun setChecked(checked: Boolean) {
        // Guard skips the drawable-state refresh when the value has not changed.
        if (_checked != checked) {
            _checked = checked
            refreshDrawableState()
        }
    }

    override fun isChecked(): Boolean = _checked

    override fun toggle() {
        setChecked(!_checked)
    }

    override fun performClick(): Boolean {
        // Toggling before super.performClick means click listeners already see the new state.
        toggle()
        return super.performClick()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so mergeDrawableStates has room to append state_checked.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }
        return drawableState
    }

    companion object {
        /**
         * Drawable state added while the button is checked
         */
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }
}
