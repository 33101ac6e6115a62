/*
 * Holds a list of strings and shows each as one text row of the platform's simple_list_item_1
 * layout, reusing recycled rows.
 */
package com.allelor.netApi.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The email addresses offered under the email field, one line each.
 */
public class EmailFormatPopupWindowAdapter extends BaseAdapter {

    private List<String> data = new ArrayList<>();

    public void setData(List<String> data) {
        // The given list is kept by reference, not copied, and must not be null since getCount
        // calls size on it.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the root of simple_list_item_1 is a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(getItem(position));
        return view;
    }
}
