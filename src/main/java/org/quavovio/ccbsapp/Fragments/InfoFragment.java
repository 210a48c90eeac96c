/*
 * Shows a fixed layout with no logic of its own.
 */
package org.quavovio.ccbsapp.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.quavovio.ccbsapp.R;

/**
 * The about page.
 */
public class InfoFragment extends Fragment {

    /**
     * The framework recreates fragments through this no-argument constructor, so any inputs must
     * not come through constructor parameters.
     */
    public InfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info, container, false);
    }
}
