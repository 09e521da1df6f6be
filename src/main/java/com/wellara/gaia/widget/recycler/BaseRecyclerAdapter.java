package com.wellara.gaia.widget.recycler;

import android.arch.paging.PagedList;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.wellara.gaia.widget.recycler.base.ItemViewDelegate;
import com.wellara.gaia.widget.recycler.base.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows a PagedList with one row kind per item delegate (addType; an item takes the first delegate
 * that accepts it). A new list is diffed against the shown one with the item callback; pages the
 * list loads later are inserted as they come, and binding a row lets the list load the page after
 * it. Taps on a row go to the OnItemClickListener with the item's position in the list.
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected final Context context;
    private final DiffUtil.ItemCallback<T> diffCallback;
    private final List<ItemViewDelegate<? super T>> delegates = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;
    private PagedList<T> pagedList;

    private final PagedList.Callback pagedListCallback = new PagedList.Callback() {
        @Override
        public void onChanged(int position, int count) {
            notifyItemRangeChanged(position + getHeaderCount(), count);
        }

        @Override
        public void onInserted(int position, int count) {
            notifyItemRangeInserted(position + getHeaderCount(), count);
        }

        @Override
        public void onRemoved(int position, int count) {
            notifyItemRangeRemoved(position + getHeaderCount(), count);
        }
    };

    public BaseRecyclerAdapter(Context context, DiffUtil.ItemCallback<T> diffCallback) {
        this.context = context;
        this.diffCallback = diffCallback;
    }

    public BaseRecyclerAdapter<T> addType(ItemViewDelegate<? super T> delegate) {
        delegates.add(delegate);
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void submitList(@Nullable PagedList<T> list) {
        if (list == pagedList) {
            return;
        }
        final List<T> oldItems = pagedList == null ? Collections.<T>emptyList() : new ArrayList<>(pagedList);
        final List<T> newItems = list == null ? Collections.<T>emptyList() : new ArrayList<>(list);
        if (pagedList != null) {
            pagedList.removeWeakCallback(pagedListCallback);
        }
        pagedList = list;
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                T oldItem = oldItems.get(oldItemPosition);
                T newItem = newItems.get(newItemPosition);
                if (oldItem == null || newItem == null) {
                    return oldItem == newItem;
                }
                return diffCallback.areItemsTheSame(oldItem, newItem);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                T oldItem = oldItems.get(oldItemPosition);
                T newItem = newItems.get(newItemPosition);
                if (oldItem == null || newItem == null) {
                    return oldItem == newItem;
                }
                return diffCallback.areContentsTheSame(oldItem, newItem);
            }
        }).dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                notifyItemRangeInserted(position + getHeaderCount(), count);
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(position + getHeaderCount(), count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                notifyItemRangeChanged(position + getHeaderCount(), count, payload);
            }
        });
        if (list != null) {
            // Pages that arrived since the copy above are reported at once.
            list.addWeakCallback(newItems, pagedListCallback);
        }
    }

    /**
     * The list shown now; null before the first submitList.
     */
    @Nullable
    public PagedList<T> getCurrentList() {
        return pagedList;
    }

    @Nullable
    public T getItem(int position) {
        if (pagedList == null || position < 0 || position >= pagedList.size()) {
            return null;
        }
        return pagedList.get(position);
    }

    /**
     * Rows shown above the list's items; none here.
     */
    protected int getHeaderCount() {
        return 0;
    }

    @Override
    public int getItemCount() {
        return pagedList == null ? 0 : pagedList.size();
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate for the item at position " + position);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerViewHolder holder = RecyclerViewHolder.createViewHolder(context, parent,
                delegates.get(viewType).getItemViewLayoutId());
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition() - getHeaderCount();
                if (onItemClickListener != null && position >= 0) {
                    return onItemClickListener.onItemLongClick(v, holder, pagedList, getItem(position), position);
                }
                return false;
            }
        });
        return holder;
    }

    /**
     * position is the item's position in the list.
     */
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        pagedList.loadAround(position);
        T item = pagedList.get(position);
        // Set on every bind, as a reused row may still carry the listener an earlier item's delegate
        // set (a Pangle ad's registration); a delegate that needs its own sets it in convert, after.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition() - getHeaderCount();
                if (onItemClickListener != null && position >= 0) {
                    onItemClickListener.onItemClick(v, holder, pagedList, getItem(position), position);
                }
            }
        });
        delegates.get(holder.getItemViewType()).convert(holder, item, position);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, RecyclerViewHolder holder, List<T> items, T item, int position);

        boolean onItemLongClick(View view, RecyclerViewHolder holder, List<T> items, T item, int position);
    }
}
