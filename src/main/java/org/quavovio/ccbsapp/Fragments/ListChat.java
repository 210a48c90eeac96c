/*
 * Shows the chat list screen by inflating its fixed layout; the fragment holds no state or logic
 * of its own.
 */
package org.quavovio.ccbsapp.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.quavovio.ccbsapp.R;

public class ListChat extends Fragment {

    public ListChat() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_list_chat, container, false);

        return view;
    }

}
