/*
 * Shows the main menu as a list of icon-and-name entries, each of which slides up the first time
 * its position appears. Tapping an icon starts the screen chosen by the item's intent code. The
 * launch uses a scene transition that shares the view passed to the constructor under the name
 * "fab". The context must be an Activity, because it is cast to one to build the transition
 * options.
 */
package org.quavovio.ccbsapp.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import org.quavovio.ccbsapp.DetailsClass.RadioActivity;
import org.quavovio.ccbsapp.DetailsClass.TvActivity;
import org.quavovio.ccbsapp.DetailsClass.DetailsFragment;
import org.quavovio.ccbsapp.ModelosDeClase.MenuPrincipalItems;
import org.quavovio.ccbsapp.R;

public class MenuItemsAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private ArrayList<MenuPrincipalItems> mMenuItemsList;
    private RecyclerView recyclerView;
    /**
     * View used as the shared element in every launch transition; it comes from the caller, not
     * from the rows.
     */
    private View button;
    // The highest position animated so far
    private int lastPosition = -1;

    public MenuItemsAdapter(Context context, ArrayList<MenuPrincipalItems> menuItemsList, RecyclerView recyclerView, View boton) {

        mContext = context;
        mMenuItemsList = menuItemsList;
        this.recyclerView = recyclerView;
        button = boton;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.menu_principal_items, null);
        return new HolderMenu(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final MenuPrincipalItems currentItems = mMenuItemsList.get(position);

        HolderMenu holder = (HolderMenu) viewHolder;
        // Image and name come straight from the item, so getFoto must return a drawable resource
        // id.
        holder.FotoMenu.setImageResource(currentItems.getFoto());
        holder.Name.setText(currentItems.getName());

        // Only items bound for the first time slide up, not rebinds while scrolling.
        setAnimation(viewHolder.itemView, position);

        // A new listener is set on every bind, so a recycled holder always launches for the item
        // it currently shows; currentItems is final so the anonymous class can capture it.
        holder.FotoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // Codes 0 to 3 open DetailsFragment with the same number as the "fragment" extra; 4
                // opens radio and 5 opens TV. Any other code leaves intent null.
                switch (currentItems.getIntent()) {
                    case 0:
                        intent = new Intent(mContext, DetailsFragment.class);
                        intent.putExtra("fragment", 0);
                        break;
                    case 1:
                        intent = new Intent(mContext, DetailsFragment.class);
                        intent.putExtra("fragment", 1);
                        break;
                    case 2:
                        intent = new Intent(mContext, DetailsFragment.class);
                        intent.putExtra("fragment", 2);
                        break;
                    case 3:
                        intent = new Intent(mContext, DetailsFragment.class);
                        intent.putExtra("fragment", 3);
                        break;
                    case 4:
                        intent = new Intent(mContext, RadioActivity.class);
                        break;
                    case 5:
                        intent = new Intent(mContext, TvActivity.class);
                        break;
                }

                // The scene transition options pair the constructor's view with the name "fab",
                // and the resulting bundle is passed along with the intent below.
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) mContext, button, "fab");

                mContext.startActivity(intent, compat.toBundle());

            }
        });
    }

    @Override
    public int getItemCount() {
        return mMenuItemsList.size();
    }

    /**
     * Holds the tappable icon and the name label of one menu row.
     */
    public static class HolderMenu extends RecyclerView.ViewHolder {
        ImageButton FotoMenu;
        TextView Name;

        HolderMenu(@NonNull View itemView) {
            super(itemView);

            FotoMenu = itemView.findViewById(R.id.icon_image_principal);
            Name = itemView.findViewById(R.id.Name);

        }
    }

    /**
     * Animates a row only when its position is above any position already animated. Example: the
     * first layout binds 0, 1 and 2, which all slide up and leave lastPosition at 2. Scrolling
     * back rebinds 1, and since 1 is not above 2, that row appears without animation. New
     * positions such as 3 still animate.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_up_enter);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
