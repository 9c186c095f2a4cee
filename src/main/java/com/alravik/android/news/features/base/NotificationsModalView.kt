/*
 * Shows a modal that asks about notifications, with header, description and button texts picked
 * once from notificationsEnabled at construction. Construction inflates the layout, binds the four
 * views, blocks touches from passing through, and wires both buttons. Each button click first
 * tells the optional ModalClickListener and then fades the modal out and removes it from its
 * parent. The listener is attached afterwards through setListener, so clicks made before that call
 * only close the modal.
 */
package com.alravik.android.news.features.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.alravik.android.news.R

class NotificationsModalView @JvmOverloads constructor(context: Context, val notificationsEnabled: Boolean) : FrameLayout(context) {

    private lateinit var header: TextView
    private lateinit var description: TextView
    private lateinit var positiveButton: Button
    private lateinit var negativeButton: Button
    /**
     * Null until setListener is called; the button handlers use a safe call, so a missing listener
     * is skipped rather than failing.
     */
    private var modalClickListener: ModalClickListener? = null

    interface ModalClickListener {
        fun onPositiveButtonClick()

        fun onNegativeButtonClick()
    }

    /**
     * Runs after the constructor property notificationsEnabled is assigned, so updateText sees its
     * final value; the texts are never changed again.
     */
    init {
        init()
    }

    private fun init() {
        View.inflate(context, R.layout.notifications_modal_view, this)
        header = findViewById(R.id.header)
        description = findViewById(R.id.description)
        positiveButton = findViewById(R.id.positive_button)
        negativeButton = findViewById(R.id.negative_button)

        // The listener runs before the fade starts, while the modal is still attached to its
        // parent.
        positiveButton.setOnClickListener {
            modalClickListener?.onPositiveButtonClick()
            closeCurrentView()
        }

        negativeButton.setOnClickListener {
            modalClickListener?.onNegativeButtonClick()
            closeCurrentView()
        }

        setConsumeAllTouchEvents()
        // Must come after the findViewById calls above, since updateText writes to the lateinit
        // views and would throw if they were unbound.
        updateText()
    }

    private fun updateText() {
        if (notificationsEnabled) {
            header.text = resources.getString(R.string.notifications_enabled_header)
            description.text = resources.getString(R.string.notifications_enabled_description)
            positiveButton.text = resources.getString(R.string.notifications_enabled_positive_button)
            negativeButton.text = resources.getString(R.string.notifications_enabled_negative_button)
        } else {
            header.text = resources.getString(R.string.notifications_disabled_header)
            description.text = resources.getString(R.string.notifications_disabled_description)
            positiveButton.text = resources.getString(R.string.notifications_disabled_positive_button)
            negativeButton.text = resources.getString(R.string.notifications_disabled_negative_button)
        }
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    fun setListener(modalClickListener: ModalClickListener) {
        this.modalClickListener = modalClickListener
    }

    // Keeps touches from reaching the views behind the modal
    private fun setConsumeAllTouchEvents() {
        this.setOnTouchListener { _, _ -> true }
    }

    // Fades the modal out, then removes it from its parent
    private fun closeCurrentView() {
        // Each click loads and starts a new fade, so a second click during a fade also notifies
        // the listener again.
        val animation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                // The parent can already be null by the end of the fade, and casting null to
                // ViewGroup would throw.
                if (parent != null) {
                    (parent as ViewGroup).removeView(this@NotificationsModalView)
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        // Until onAnimationEnd removes it, the modal stays in the hierarchy and keeps swallowing
        // touches.
        this.startAnimation(animation)
    }
}
