/*
 * Generic RecyclerView holder that keeps only the row view it wraps.
 */
package org.quavovio.ccbsapp.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);

    }
}
