/*
 * Shows a list of capsules, each with a title, a formatted date, a message, an image and the
 * author's round profile photo. Binding copies the text fields from the Capsula at that position.
 * It then starts two Glide loads that share one set of placeholder and error drawables.
 */
package org.quavovio.ccbsapp.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.quavovio.ccbsapp.ModelosDeClase.Capsula;
import org.quavovio.ccbsapp.R;

public class RecicleViewAdapter extends RecyclerView.Adapter {


    private Context context;

    private ArrayList<Capsula> capsulasArrayList;

    public RecicleViewAdapter(Context context, ArrayList<Capsula> capsulasArrayList) {

        this.context = context;
        this.capsulasArrayList = capsulasArrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.capsule_list_item, null);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        final Capsula currentItem = capsulasArrayList.get(position);
        String mensaje = currentItem.getMensaje();

        Holder holder = (Holder) viewHolder;
        holder.tituloTextView.setText(currentItem.getTitulo());
        // FechaString treats the Long from getFecha as milliseconds since the epoch.
        holder.fecha.setText(FechaString(currentItem.getFecha()));
        holder.Description.setText(mensaje);

        Context context = holder.foto.getContext();

        // One options object is built per bind: the placeholder shows while an image loads, and
        // the error image replaces it if loading fails.
        RequestOptions option = new RequestOptions();
        option.placeholder(R.drawable.imagenplaceholder);
        option.error(R.drawable.imagenrota);

        // Both images use the same defaults, and setDefaultRequestOptions applies them to the
        // request manager for this context before each load.
        Glide.with(context).setDefaultRequestOptions(option).load(currentItem.getFoto()).into(holder.foto);
        Glide.with(context).setDefaultRequestOptions(option).load(currentItem.getUserfoto()).into(holder.fotoPerfil);
    }

    @Override
    public int getItemCount() {
        return capsulasArrayList.size();
    }

    private String FechaString(Long date) {
        // The pattern gives a two-digit day, the full month name in Spanish and a four-digit year,
        // in the default time zone; a new formatter is built on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", new Locale("es", "ES"));
        return sdf.format(date);
    }

    /**
     * Caches the views of one capsule row; foto takes the view with id comments_avatar and holds
     * the capsule image.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        TextView tituloTextView, fecha, Description;
        ImageView foto;
        CircleImageView fotoPerfil;
        CardView cardview;

        Holder(@NonNull View itemView) {
            super(itemView);

            foto = itemView.findViewById(R.id.comments_avatar);
            fotoPerfil = itemView.findViewById(R.id.avatar_image);
            fecha = itemView.findViewById(R.id.fecha);
            tituloTextView = itemView.findViewById(R.id.comments_title);
            Description = itemView.findViewById(R.id.description);
            cardview = itemView.findViewById(R.id.cardview);

        }
    }

}
