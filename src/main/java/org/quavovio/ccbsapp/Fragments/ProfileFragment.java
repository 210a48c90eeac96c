/*
 * Shows the profile screen by inflating its fixed layout; the fragment keeps no state and adds no
 * behaviour beyond that.
 */
package org.quavovio.ccbsapp.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.quavovio.ccbsapp.R;

public class ProfileFragment extends Fragment {
    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is returned unattached; the fragment manager places it in the container.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        return view;
    }

}
