package com.wellara.gaia.widget.recycler.adapter;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.wellara.gaia.widget.recycler.BaseRecyclerAdapter;
import com.wellara.gaia.widget.recycler.base.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseRecyclerAdapter with header views above the list's items, in the order they were added.
 */
public class HeaderRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    private static final int TYPE_HEADER_BASE = 100000;

    private final List<View> headerViews = new ArrayList<>();

    public HeaderRecyclerAdapter(Context context, DiffUtil.ItemCallback<T> diffCallback) {
        super(context, diffCallback);
    }

    public void addHeaderView(View view) {
        // A header inflated without a parent has no layout params; it spans the list's width.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerViews.add(view);
        notifyItemInserted(headerViews.size() - 1);
    }

    @Override
    protected int getHeaderCount() {
        return headerViews.size();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return TYPE_HEADER_BASE + position;
        }
        return super.getItemViewType(position - headerViews.size());
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER_BASE) {
            return new RecyclerViewHolder(context, headerViews.get(viewType - TYPE_HEADER_BASE));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        if (position < headerViews.size()) {
            return;
        }
        super.onBindViewHolder(holder, position - headerViews.size());
    }
}
