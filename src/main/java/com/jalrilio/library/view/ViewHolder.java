/*
 * Keeps an inflated list-item view together with the child views found in it, so an adapter can
 * reuse both. getViewHolder inflates only when convertView is null; otherwise it returns the
 * holder stored in that view's tag, with its position updated. getView looks each child up by id
 * once and caches it, and setText returns the holder so calls can be chained.
 */
package com.jalrilio.library.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {

    //存放控件的 SparseArray
    private SparseArray<View> views;
    private View v_convertView;
    private int position;

    private ViewHolder(Context context,ViewGroup parent, int layoutId, int position) {

        v_convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        //一个键值对，以后得的控件通过id来取值，所以用SparseArray，性能比HashMap好
        views = new SparseArray<>();
        this.position = position;
        //绑定
        this.v_convertView.setTag(this);
    }

    //提供给外面的方法
    public static ViewHolder getViewHolder(Context context, View convertView, ViewGroup parent, int layoutId, int position) {

        if (convertView == null) {
            return new ViewHolder(context,parent, layoutId, position);

        }else {
            // convertView must have been produced by this class, since its tag is cast to
            // ViewHolder. layoutId is not checked here, so a recycled view keeps the layout it was
            // inflated with.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.position = position;
            return holder;
        }
    }

    //给外界调用哈，根据控件ID找到控件
    public <T extends  View>T getView(int viewId){
        //先从集合中找，如果找到直接返回
        View view = views.get(viewId);
        if (view == null) {
            //没有找到，在布局中找，并添加到集合中
            view = v_convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T)view;
    }

    public View getConvertView(){
        return v_convertView;
    }

    public int getPosition() {
        return position;
    }

    //下面开始提供各种控件的方法，连贯的设置，极大的方便调用
    //这个方法是 返回viewHelper,连贯操作，调用，链式编程
    public ViewHolder setText(int id, CharSequence text) {
        TextView textView = getView(id);
        textView.setText(text);
        return this;

    }



}
