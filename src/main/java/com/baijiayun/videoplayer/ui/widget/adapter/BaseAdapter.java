/*
 * Base RecyclerView adapter that keeps a key-frame list by reference and redraws every item when
 * the list is replaced. update(int) does nothing here.
 */
package com.baijiayun.videoplayer.ui.widget.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.videoplayer.bean.keyframe.KeyFrameBean;

import java.util.List;

public abstract class BaseAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    protected List<?> list;

    public void setData(List<? extends KeyFrameBean> list) {
        this.list = list;
        // Changes the caller makes to the list later show up only after another notify call.
        notifyDataSetChanged();
    }

    public void update(int position) {

    }
}
