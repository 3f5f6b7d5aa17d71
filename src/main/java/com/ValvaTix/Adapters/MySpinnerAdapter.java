/*
 * Supplies String items to a spinner through ArrayAdapter, reading the count straight from the
 * list it was given. Each row and drop-down view from the base class is cast to the material
 * TextView type, so the resource layout passed in must produce that type or the cast throws
 * ClassCastException.
 */
package com.ValvaTix.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.rey.material.widget.TextView;

import java.util.List;

public class MySpinnerAdapter extends ArrayAdapter<String> {

        List<String> items;
        public MySpinnerAdapter(Context context, int resource, List<String> items) {
            super(context, resource, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView)super.getView(position, convertView, parent);
            return view;

        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView)super.getDropDownView(position, convertView, parent);
            return view;
        }

    @Override
    public int getCount() {
        // Uses the list stored at construction, so a null list makes this throw.
        return items.size();
    }

}
