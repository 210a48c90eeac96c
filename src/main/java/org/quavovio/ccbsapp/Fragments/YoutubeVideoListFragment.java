/*
 * Shows the channel's videos in a list. The adapter is bound to an empty list at once; a Retrofit
 * call then fetches the search results, appends them to that same list and tells the adapter to
 * redraw. Callbacks arrive on the main thread because ApiUtils posts them there, so they may touch
 * views. Any failure ends in a single toast.
 */
package org.quavovio.ccbsapp.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

import org.quavovio.ccbsapp.Adapters.YoutubeVideoAdapter;
import org.quavovio.ccbsapp.ModelosDeClase.Item;
import org.quavovio.ccbsapp.ModelosDeClase.YoutubeResponse;
import org.quavovio.ccbsapp.R;
import org.quavovio.ccbsapp.Utils.ApiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the channel's videos from the YouTube Data API.
 */
public class YoutubeVideoListFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * The adapter shares this list by reference, so items must be added to this instance and not
     * to a replacement, or the adapter keeps showing the old list.
     */
    ArrayList<Item> videos = new ArrayList<>();
    RecyclerView.Adapter adapter;

    public YoutubeVideoListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_capsule_framgment, container, false);

        recyclerView = view.findViewById(R.id.youtube_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new YoutubeVideoAdapter(getContext(), videos);
        recyclerView.setAdapter(adapter);

        ApiUtils.getAPIService().getVideos(getString(R.string.youtube_channel_id), getString(R.string.youtube_api_key))
                .enqueue(new Callback<YoutubeResponse>() {
                    @Override
                    public void onResponse(Call<YoutubeResponse> call, Response<YoutubeResponse> response) {
                        // A non-2xx status counts as a failure: its HTTP message is wrapped in an
                        // exception and handed to onFailure, so both paths show the same toast.
                        if (response.isSuccessful()) {
                            videos.addAll(response.body().getItems());
                            adapter.notifyDataSetChanged();
                        } else {
                            onFailure(call, new Exception(response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<YoutubeResponse> call, Throwable t) {
                        Toast.makeText(getContext(), "Error al cargar los datos", Toast.LENGTH_LONG).show();
                    }
                });

        return view;
    }
}
