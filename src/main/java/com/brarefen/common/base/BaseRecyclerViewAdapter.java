/*
 * Base RecyclerView adapter over a list, with an optional footer row after the last item and a
 * one-time appear animation per position. Its insert and delete helpers send matching change
 * notifications. getItemCount counts the footer only while mIsShowFooter is set, and showFooter,
 * hideFooter and isFooterPosition all work from that count.
 */
package com.brarefen.common.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.AnimRes;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 定义Adapter的2种类型:一种是正常的Item一种是底部特殊显示的Item
     **/
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    /** 最后一个播放过出现动画的item位置  */
    protected int mLastPosition = -1;
    /** 判断是否需要自定义的底部item   */
    protected boolean mIsShowFooter;

    protected OnItemClickLitener mOnItemClickListener;
    protected List<T> mList;

    protected class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    // 定义一个itemClick接口；
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Inflates without attaching, so the parent's layout params apply while RecyclerView adds the
     * view itself.
     */
    protected View getView(ViewGroup viewGroup, int resource) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(resource, viewGroup, false);
    }

    public void setOnItemClickListener(OnItemClickLitener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public BaseRecyclerViewAdapter(List<T> list) {
        mList = list;
    }

    /**
     * 在指定的需要删除的position位置删除一项并且更新视图
     *
     * @param position
     */
    public void delete(int position) {
        mList.remove(position);
        //通知更新移除后的列表
        notifyItemRemoved(position);
    }

    /**
     * 删除全部 并且更新视图
     */
    public void deleteAll() {
        if (mList != null) {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 在指定的需要添加的position位置添加一项，和增加Item的原理一样
     *
     * @param position
     * @param e        新元素
     */
    public void add(int position, T e) {
        // A null list is replaced by an empty one, so position must then be 0.
        if (mList == null) mList = new ArrayList<>();
        mList.add(position, e);
        //通知插入了一个新的item的动画
        notifyItemInserted(position);
    }

    /**
     * 列表加多一些数据，常用于加载更多监听
     *
     * @param list just more data set
     */
    public void addMore(List<T> list) {
        if (this.mList == null) {
            // The caller's list itself becomes the backing list, so later changes made through
            // either reference are shared.
            mList = list;
            notifyItemRangeInserted(0, mList.size());
        } else {
            // Example: 4 items plus 3 new ones notify positions 4 to 6.
            int start = this.mList.size();
            mList.addAll(list);
            //通知更新范围数据最后一的动画
            notifyItemRangeInserted(start, list.size());
        }
    }

    /**
     * 显示底部Item　，当需要显示自定义Item的时候
     */
    public void showFooter() {
        // Read before the flag is set: with 5 items the count is 5, which becomes the footer's
        // position.
        int position = getItemCount();
        mIsShowFooter = true;
        notifyItemInserted(position);
    }

    /**
     * 隐藏底部Item　
     */
    public void hideFooter() {
        mIsShowFooter = false;
        // The flag is cleared first so the count drops back to the item count; with 5 items that
        // is 5, the position the footer held.
        notifyItemRemoved(getItemCount());
    }

    public void setList(List<T> list) {
        // No change notification is sent here.
        mList = list;
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        //主要是让脚view占满整行
        if (getItemViewType(position) == TYPE_FOOTER && layoutParams != null
                && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    protected void setItemAppearAnimation(RecyclerView.ViewHolder holder, int position, @AnimRes int animID) {
        // Positions at or below the highest one already animated are skipped, so scrolling back
        // plays no animation.
        if (position > mLastPosition) {
            // 第一次显示
            Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), animID);
            holder.itemView.startAnimation(animation); // item出现的动画
            mLastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 even when the footer flag is set.
        return mList == null ? 0 : mIsShowFooter ? mList.size() + 1 : mList.size();
    }

    /**
     * 最后一个item 是定制的显示
     **/
    protected boolean isFooterPosition(int position) {
        // True for the last counted row: the footer while it is shown, otherwise the last list
        // item.
        return (getItemCount() - 1 == position);
    }

}
