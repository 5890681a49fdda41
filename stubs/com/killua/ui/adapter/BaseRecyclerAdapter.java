package com.killua.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the killua UI library's BaseRecyclerAdapter: a list of items with add, replace,
 * change and remove helpers that notify the RecyclerView, and an item click listener on each row.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected final Context mContext;

    protected final LayoutInflater mLayoutInflater;

    protected OnItemClickListener<T> onItemClickListener;

    private final List<T> datas = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Makes the whole row report clicks to the item click listener.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.itemView.setOnClickListener(view -> {
            int at = holder.getBindingAdapterPosition();
            if (onItemClickListener != null && at != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(view, at, getItem(at));
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public List<T> getAllDatas() {
        return datas;
    }

    public void addItem(T item) {
        datas.add(item);
        notifyItemInserted(datas.size() - 1);
    }

    /**
     * Inserts at position when atPosition is true, else appends.
     */
    public void addItem(T item, boolean atPosition, int position) {
        if (atPosition) {
            datas.add(position, item);
            notifyItemInserted(position);
        } else {
            addItem(item);
        }
    }

    public void addAllItem(List<? extends T> items, boolean atPosition, int position) {
        if (atPosition) {
            datas.addAll(position, items);
            notifyItemRangeInserted(position, items.size());
        } else {
            int start = datas.size();
            datas.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
    }

    public void addAllAndClear(List<? extends T> items) {
        datas.clear();
        if (items != null) {
            datas.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void changeItem(int position, T item) {
        datas.set(position, item);
        notifyItemChanged(position);
    }

    public void reMoveItem(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, datas.size() - position);
    }

    /**
     * Told which row was tapped and its item.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T data);
    }
}
