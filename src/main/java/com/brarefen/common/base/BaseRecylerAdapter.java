/*
 * Binds a list of T to rows that all share one layout. The adapter keeps the caller's list itself,
 * not a copy, so changes to that list show after a notify call. onCreateViewHolder inflates
 * layoutId, and onBindViewHolder lets the subclass fill the row and then attaches the click
 * forwarding.
 */
package com.brarefen.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of one row layout: subclasses fill each row in convert, and a tap on a row reports
 * the row's data to the listener.
 */
public abstract class BaseRecylerAdapter<T> extends RecyclerView.Adapter<MyRecylerViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    protected int layoutId;
    private OnItemClickLitener<T> onItemClickLitener;

    public interface OnItemClickLitener<T> {
        void onItemClick(View view, int position, T t);
    }

    public BaseRecylerAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        // A null list becomes an empty one, so getItemCount never has to check for null.
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        this.layoutId = layoutId;
    }

    public abstract void convert(MyRecylerViewHolder holder, int position);

    public void setOnItemClickLitener(OnItemClickLitener<T> onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    /**
     * Shows exactly the given items; the list given may be the adapter's own.
     */
    public void addAllAndClear(List<T> datas) {
        // The copy matters when datas is mDatas: clearing first would empty both lists, and the
        // adapter would end up with nothing.
        List<T> items = new ArrayList<>(datas);
        mDatas.clear();
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyRecylerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyRecylerViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyRecylerViewHolder holder, int position) {
        convert(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so after rows
                // move the right item is still reported. NO_POSITION, seen while a row is being
                // removed, is ignored.
                int index = holder.getAdapterPosition();
                if (onItemClickLitener != null && index != RecyclerView.NO_POSITION) {
                    onItemClickLitener.onItemClick(v, index, mDatas.get(index));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
