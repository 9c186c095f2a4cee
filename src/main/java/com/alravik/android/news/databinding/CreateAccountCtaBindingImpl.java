/*
 * Concrete binding for the create-account call to action that turns clicks into
 * CreateAccountCTAListener.onEvent calls. The constructor maps the six views, builds four
 * OnClickListener callbacks numbered 1 to 4 that route back into _internalCallbackOnClick, and
 * schedules a first pass. Each variable setter stores its value, sets its own dirty bit, notifies
 * observers and requests a rebind. executeBindings attaches the callbacks only when the
 * full-refresh bit 0x10 is set. Because the click handler reads mListener and the event fields at
 * click time, a new variable value takes effect without rebinding views.
 */
package com.alravik.android.news.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.news.R;
import com.alravik.android.news.features.base.CreateAccountCTAListener;
import com.alravik.android.news.features.onboarding.RippleButton;
import com.alravik.android.news.generated.callback.OnClickListener;

public class CreateAccountCtaBindingImpl extends CreateAccountCtaBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only header and description are found by id, at slots 4 and 5. Slots 0 to 3 hold the
        // root frame and the three clickable views whose tags are cleared in the constructor.
        sViewsWithIds.put(R.id.header, 4);
        sViewsWithIds.put(R.id.description, 5);
    }
    @Nullable
    private final View.OnClickListener mCallback9;
    @Nullable
    private final View.OnClickListener mCallback7;
    @Nullable
    private final View.OnClickListener mCallback8;
    @Nullable
    private final View.OnClickListener mCallback6;

    public CreateAccountCtaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: frame 0, positive button 1, negative button 2, sub-text 3, header 4,
        // description 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CreateAccountCtaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (FrameLayout) bindings[0]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (RippleButton) bindings[2]
            , (RippleButton) bindings[1]
            );
        // Clears the tags that mapBindings used to locate these views, so they keep no layout tag
        // values.
        this.buttonSubText.setTag(null);
        this.createAccountCta.setTag(null);
        this.negativeButton.setTag(null);
        this.positiveButton.setTag(null);
        setRootTag(root);
        // The number given to each callback is the sourceId that _internalCallbackOnClick switches
        // on. The field names don't follow these numbers: for example, mCallback6 carries 1.
        mCallback9 = new OnClickListener(this, 4);
        mCallback7 = new OnClickListener(this, 2);
        mCallback8 = new OnClickListener(this, 3);
        mCallback6 = new OnClickListener(this, 1);
        // Runs after the callbacks exist, since the pass it schedules attaches them to the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the bit above the four variable bits 0x1 to 0x8 and stands for a full
                // refresh; it is the only bit that makes executeBindings attach click listeners.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 2, 17, 1 and 13 match the property ids the setters pass to notifyPropertyChanged.
        // Any other id returns false. A value of the wrong type throws ClassCastException at the
        // cast.
        if (2 == variableId) {
            setDismissEvent((CreateAccountCTAListener.Event) variable);
        }
        else if (17 == variableId) {
            setSignInEvent((CreateAccountCTAListener.Event) variable);
        }
        else if (1 == variableId) {
            setCreateAccountEvent((CreateAccountCTAListener.Event) variable);
        }
        else if (13 == variableId) {
            setListener((CreateAccountCTAListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDismissEvent(@Nullable CreateAccountCTAListener.Event DismissEvent) {
        // Bit 0x1 tracks this variable. The flag is changed under the same lock that
        // executeBindings uses to read and clear the flags.
        this.mDismissEvent = DismissEvent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setSignInEvent(@Nullable CreateAccountCTAListener.Event SignInEvent) {
        // Same pattern, with bit 0x2 and property id 17.
        this.mSignInEvent = SignInEvent;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setCreateAccountEvent(@Nullable CreateAccountCTAListener.Event CreateAccountEvent) {
        // Same pattern, with bit 0x4 and property id 1.
        this.mCreateAccountEvent = CreateAccountEvent;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable CreateAccountCTAListener Listener) {
        // Same pattern, with bit 0x8 and property id 13.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock. A setter that runs during this pass then
        // sets a fresh bit and requests another pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CreateAccountCTAListener.Event dismissEvent = mDismissEvent;
        CreateAccountCTAListener.Event signInEvent = mSignInEvent;
        CreateAccountCTAListener.Event createAccountEvent = mCreateAccountEvent;
        CreateAccountCTAListener listener = mListener;

        // Setting a variable never re-attaches listeners: for example, setListener sets 0x8, and
        // 0x8 & 0x10 is 0. Only invalidateAll sets 0x10.
        if ((dirtyFlags & 0x10L) != 0) {
            this.buttonSubText.setOnClickListener(mCallback9);
            this.createAccountCta.setOnClickListener(mCallback6);
            this.negativeButton.setOnClickListener(mCallback8);
            this.positiveButton.setOnClickListener(mCallback7);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // sourceId 1 is the whole frame, 2 the positive button, 3 the negative button and 4 the
        // sub-text, per the callbacks built in the constructor.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                CreateAccountCTAListener.Event androidDatabindingCheckVarListenerEvent = null;
                CreateAccountCTAListener.Event dismissEvent = mDismissEvent;
                CreateAccountCTAListener listener = mListener;
                boolean listenerJavaLangObjectNull = false;
                // The frame sends the dismiss event, the same event the negative button sends.
                androidDatabindingCheckVarListenerEvent = dismissEvent;

                // With no listener the click is dropped. A null event is still passed on when a
                // listener is set.
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onEvent(androidDatabindingCheckVarListenerEvent);
                }
                break;
            }
            // Positive button: sends the create-account event.
            case 2: {
                // localize variables for thread safety
                CreateAccountCTAListener.Event createAccountEvent = mCreateAccountEvent;
                CreateAccountCTAListener listener = mListener;
                boolean listenerJavaLangObjectNull = false;

                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onEvent(createAccountEvent);
                }
                break;
            }
            // Negative button: sends the dismiss event.
            case 3: {
                // localize variables for thread safety
                CreateAccountCTAListener.Event dismissEvent = mDismissEvent;
                CreateAccountCTAListener listener = mListener;
                boolean listenerJavaLangObjectNull = false;

                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onEvent(dismissEvent);
                }
                break;
            }
            // Sub-text: sends the sign-in event.
            case 4: {
                // localize variables for thread safety
                CreateAccountCTAListener.Event androidDatabindingCheckVarListenerEvent = null;
                CreateAccountCTAListener listener = mListener;
                CreateAccountCTAListener.Event signInEvent = mSignInEvent;
                boolean listenerJavaLangObjectNull = false;
                androidDatabindingCheckVarListenerEvent = signInEvent;

                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onEvent(androidDatabindingCheckVarListenerEvent);
                }
                break;
            }
        }
    }
    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 0x10.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
