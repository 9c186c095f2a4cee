/*
 * Shows a full-screen modal telling the reader they are caught up, with a close button, a
 * go-to-caught-up button and a go-to-top-stories button. The hosting activity must implement
 * CaughtUpModalListener. onAttach records in preferences that the modal was seen and keeps the
 * activity as listener, and onDetach clears it. Only the caught-up button calls back into the
 * listener, after dismissing; the other two only dismiss.
 */
package com.alravik.android.news.features.base.modal

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alravik.android.news.R
import com.alravik.android.news.features.local_storage.PreferencesManager

class CaughtUpDialogFragment : androidx.fragment.app.DialogFragment() {

    var listener: CaughtUpModalListener? = null
    lateinit var closeButton: ImageView
    lateinit var goToCaughtUpButton: TextView
    lateinit var goToTopStoriesButton: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting the full-screen theme in onCreate lets it apply before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.Theme_Euclid_Fullscreen_Modal)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If inflation returns null, the elvis falls back to the base DialogFragment view.
        return inflater.inflate(R.layout.get_caught_up_modal, container, false)?.apply {
            closeButton = findViewById(R.id.close_button)
            goToCaughtUpButton = findViewById(R.id.go_to_caught_up_button)
            goToTopStoriesButton = findViewById(R.id.go_to_top_stories_button)

            closeButton.setOnClickListener { dismiss() }
            goToCaughtUpButton.setOnClickListener {
                // Dismisses before notifying; after detach the listener is null and the callback
                // is skipped.
                dismiss()
                listener?.goToCaughtUp()
            }
            goToTopStoriesButton.setOnClickListener { dismiss() }
        } ?: super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun onStart() {
        super.onStart()
        // The dialog window exists only once the dialog is started, so the full-screen size is set
        // here.
        dialog?.window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CaughtUpModalListener) {
            // The seen flag is written on attach, before any button is tapped.
            PreferencesManager.setCaughtUpModalSeen(context, true)
            listener = context
        } else {
            // A host without CaughtUpModalListener fails at attach with a RuntimeException.
            throw RuntimeException("$context must implement SearchFragmentInteractionListener")
        }


    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface CaughtUpModalListener {
        fun goToCaughtUp()
    }
}
