// Stand-in for the expandable RecyclerView library (no registry serves it): a group row, whose
// tap the adapter turns into expand or collapse.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GroupViewHolder extends RecyclerView.ViewHolder {
    public GroupViewHolder(View itemView) {
        super(itemView);
    }
}
