/*
 * Shows a list of YouTube video items as titled thumbnails, with each title and thumbnail taken
 * from the item's snippet. Tapping a thumbnail starts YoutubePlayVideo with that item's video id
 * and a zoom transition.
 */
package org.quavovio.ccbsapp.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.quavovio.ccbsapp.DetailsClass.YoutubePlayVideo;
import org.quavovio.ccbsapp.ModelosDeClase.Item;
import org.quavovio.ccbsapp.R;

import spencerstudios.com.bungeelib.Bungee;

public class YoutubeVideoAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Item> youtubeVideoModelClassArrayList;


    public YoutubeVideoAdapter(Context context, List<Item> youtubeVideoModelClassArrayList) {
        this.context = context;
        this.youtubeVideoModelClassArrayList = youtubeVideoModelClassArrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.youtube_list_item,null);
        return new YoutubeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        final Item currentItem = youtubeVideoModelClassArrayList.get(position);

        YoutubeHolder youtubeHolder = (YoutubeHolder) viewHolder;

        youtubeHolder.youtubeTitle.setText(currentItem.getSnippet().getTitle());
        // The thumbnail URL is read from the entry returned by getThumbnails().getHeight(), and
        // Glide loads it asynchronously into youtubePic.
        Glide.with(context).load(currentItem.getSnippet().getThumbnails().getHeight().getUrl()).into(youtubeHolder.youtubePic);

        // The listener is replaced on every bind, so a recycled holder opens the video of the item
        // it now shows rather than its earlier one.
        youtubeHolder.youtubePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context,YoutubePlayVideo.class);
                // The video id travels to the player screen as an extra under the key "id".
                intent.putExtra("id",currentItem.getId().getVideoId());
                context.startActivity(intent);
                // Runs Bungee's zoom animation right after startActivity, which is when a launch
                // transition has to be set.
                Bungee.zoom(context);
            }
        });

    }

    @Override
    public int getItemCount() {
        return youtubeVideoModelClassArrayList.size();
    }

    /**
     * Caches the title, thumbnail and card views of one video row; only the title and thumbnail
     * are filled in here.
     */
    public class YoutubeHolder  extends RecyclerView.ViewHolder {

        TextView youtubeTitle;
        ImageView youtubePic;
        CardView cardView;

        public YoutubeHolder(@NonNull View itemView) {
            super(itemView);

            youtubeTitle = itemView.findViewById(R.id.youtubeTitle);
            youtubePic = itemView.findViewById(R.id.youtubePic);
            cardView = itemView.findViewById(R.id.cardViewVideo);
        }
    }
}
