/*
 * Shows a list of events in which only the first row of each day gets a day header. Each bind
 * compares the event's day with the day of the event at the previous position in the list. The
 * result therefore depends on list order, not on the order in which rows are bound, and events
 * must be sorted so that equal days sit next to each other. Every row uses one layout, and the
 * header is hidden rather than removed.
 */
package org.quavovio.ccbsapp.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.quavovio.ccbsapp.ModelosDeClase.Eventos;
import org.quavovio.ccbsapp.R;

public class EventosRecycleViewAdapter extends RecyclerView.Adapter {


    private Context context;
    /**
     * Holds the day of the row above the one being bound, so rows bound out of order (scrolling
     * back, recycling) still compare against their neighbour.
     */
    public String aux = "0";
    /**
     * Held by reference and read by position; its order decides where day headers appear.
     */
    private ArrayList<Eventos> eventosArrayList;

    public EventosRecycleViewAdapter(Context context, ArrayList<Eventos> eventosArrayList) {

        this.context = context;
        this.eventosArrayList = eventosArrayList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_eventos, null);

        return new HolderEventos(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        final Eventos currentItem = eventosArrayList.get(position);

        HolderEventos holdereventos = (HolderEventos) viewHolder;

        // The day header is only shown on the first event of each day
        aux = position == 0 ? "0" : eventosArrayList.get(position - 1).getDia();
        // Position 0 always takes the else branch, so the first row shows its header even if its
        // day equals the "0" sentinel. Example with days 5, 5, 6: row 0 shows "5", row 1 hides its
        // header because the day above is also 5, and row 2 shows "6".
        if(aux.equals(currentItem.getDia()) && position!=0){
            // INVISIBLE keeps the header's space, so every row has the same height whether or not
            // it shows a day.
            holdereventos.subtex.setVisibility(View.INVISIBLE);
            holdereventos.tituloTextView.setText(currentItem.getTitulo());
            holdereventos.hora.setText(currentItem.getHora());
            holdereventos.subdia.setText(currentItem.getDianame());
            holdereventos.lugar.setText(currentItem.getLugar());
        }else{
            holdereventos.subtex.setVisibility(View.VISIBLE);
            holdereventos.subtex.setText(currentItem.getDia());
            holdereventos.tituloTextView.setText(currentItem.getTitulo());
            holdereventos.hora.setText(currentItem.getHora());
            holdereventos.subdia.setText(currentItem.getDianame());
            holdereventos.lugar.setText(currentItem.getLugar());
        }aux=currentItem.getDia();
    }

    @Override
    public int getItemCount() {
        return eventosArrayList.size();
    }

    /**
     * Caches the row's text views; subtex takes the view with id horario and carries the day
     * header, while subdia takes the view with id dia.
     */
    public static class HolderEventos extends RecyclerView.ViewHolder {
        TextView subtex,tituloTextView, hora,lugar,subdia;

        HolderEventos(@NonNull View itemView) {
            super(itemView);

            subtex = itemView.findViewById(R.id.horario);
            tituloTextView = itemView.findViewById(R.id.eventoTitulo);
            hora = itemView.findViewById(R.id.hora);
            lugar = itemView.findViewById(R.id.lugar);
            subdia=itemView.findViewById(R.id.dia);

        }


    }
}
