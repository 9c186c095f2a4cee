// Stand-in for Tecnavia's e-edition bridge (proprietary, not served). The e-edition reader is not
// rebuilt here: the fragment keeps its delegate and build properties and shows an empty view.
package com.tecnavia.tabridge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class TaFragment extends Fragment {
    /** What the host app does for the reader; the stand-in reader calls none of it. */
    public interface Delegate {
    }

    private Delegate delegate;

    public TaFragment() {
    }

    public TaFragment setDelegate(Delegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public Delegate getDelegate() {
        return delegate;
    }

    public TaFragment setBuildProps(Bundle buildProps) {
        setArguments(buildProps);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
