/*
 * ListView-style adapter over an optional list. Counts and items come from the list, with a null
 * list behaving as empty. getView obtains a ViewHolder for the convertView and the row's layout
 * id, then hands it to convert along with the row's item to be filled in.
 */
package com.jalrilio.library.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

    private Context context;


    private List<T> dataSource;


    public CommonAdapter(Context context) {
        this(context, null);
    }

    public CommonAdapter(Context context, List<T> dataSource) {
        this.context = context;
        setData(dataSource);
    }

    @Override
    public int getCount() {
        return dataSource != null ? dataSource.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // When a list is present, an out-of-range position throws from List.get. Item ids are
        // simply the positions.
        return dataSource != null ? dataSource.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = ViewHolder.getViewHolder(context, convertView, parent, getItemLayoutId(position), position);
        convert(vh, position, getItem(position));
        return vh.getConvertView();
    }


    public abstract void convert(ViewHolder holder, int position, T item);

    public abstract int getItemLayoutId(int position);


    public Context getContext() {
        return context;
    }


    public List<T> getData() {
        return dataSource;
    }

    /**
     * Only swaps the reference; no notifyDataSetChanged is issued here.
     */
    public void setData(List<T> list) {
        this.dataSource = list;
    }

}
