/*
 * Builds its whole layout in code (a title, an e-mail field and a submit button stacked
 * vertically) with no XML. Every button tap runs submit, which either marks the field with an
 * error or passes the address on. The listener may be set or replaced at any time, including after
 * taps have happened.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.util.Patterns
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alravik.android.news.R
import com.alravik.android.news.features.base.front.FrontUtilities

/**
 * Newsletter sign-up card: an e-mail field and a button. A valid address goes to the
 * [FrontUtilities.EmailSubmissionListener]; an invalid one shows an error on the field.
 */
class NewsletterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Null until set. While it is null, a valid address still clears the error but is not sent
     * anywhere.
     */
    private var emailSubmissionListener: FrontUtilities.EmailSubmissionListener? = null
    private val emailField: EditText
    private val submitButton: Button

    init {
        orientation = VERTICAL
        val padding = resources.getDimensionPixelSize(R.dimen.newsletter_view_padding)
        setPadding(padding, padding, padding, padding)
        addView(TextView(context).apply { setText(R.string.newsletter_signup_title) })
        emailField = EditText(context).apply {
            setHint(R.string.newsletter_email_hint)
            inputType = EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        addView(emailField)
        submitButton = Button(context).apply {
            setText(R.string.newsletter_signup_button)
            setOnClickListener { submit() }
        }
        addView(submitButton)
    }

    fun setEmailSubmissionListener(listener: FrontUtilities.EmailSubmissionListener?) {
        emailSubmissionListener = listener
    }

    private fun submit() {
        val email = emailField.text.toString().trim()
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.error = context.getString(R.string.newsletter_invalid_email)
            return
        }
        emailField.error = null
        // Only the address is filled in; the other three arguments are always null from this card.
        emailSubmissionListener?.submitEmail(email, null, null, null)
    }
}
