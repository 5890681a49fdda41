/*
 * Shows a list of File items in a RecyclerView, using one of two row layouts chosen for the whole
 * list at once. getItemViewType returns the same adapter-wide value for every position, and
 * onCreateViewHolder uses it to inflate either the full row or the simple row. In the full row,
 * onBindViewHolder wires the row tap, share, swipe toggle, rename and delete to optional listeners
 * set through the setters. Each listener receives the tapped view, the holder's current position
 * and the File at that position. The simple row only forwards the row tap, and both rows hand
 * their File to data binding to render it.
 */
package com.brarefen.basics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.hainan.pddfb.R;
import com.killua.ui.adapter.BaseRecyclerAdapter;
import com.killua.ui.adapter.BaseViewHolder;
import com.brarefen.basics.databinding.ItemFileBinding;
import com.brarefen.basics.databinding.ItemFileSimpleBinding;
import com.brarefen.basics.utils.DocumentUtils;

import java.io.File;

public class FileRecycleAdapter extends BaseRecyclerAdapter<File> {

    /**
     * Holder for the full row, whose binding exposes the inner layout, the share and swipe icons,
     * the rename and delete texts and the swipe layout used below.
     */
    static class FileViewHolder extends BaseViewHolder<ItemFileBinding> {

        public FileViewHolder(ItemFileBinding binding) {
            super(binding);
        }
    }

    /**
     * Holder for the simple row, which has only a whole-row tap target.
     */
    static class FileSimpleViewholder extends BaseViewHolder<ItemFileSimpleBinding> {

        public FileSimpleViewholder(ItemFileSimpleBinding binding) {
            super(binding);
        }
    }

    /**
     * The two values returned by getItemViewType and matched in onCreateViewHolder, so they also
     * select which holder class onBindViewHolder receives.
     */
    public static final int VIEWTYPE_DEFAULT = 1;
    public static final int VIEWTYPE_SIMPLE = 2;

    private String searchStr;
    private String[] filterFormat;
    /**
     * Holds one layout choice shared by every position in the list.
     */
    private int viewType;

    private FileShareClickListener<File> onItemShareClickListener;
    private FileSwipeClickListener<File> onItemSwipeClickListener;
    private FileRenameClickListener<File> onItemReNameClickListener;
    private FileDeleteClickListener<File> onItemDeleteClickListener;


    /**
     * Starts in the full layout, with the filter formats defaulting to DocumentUtils.ALL_FORMAT.
     */
    public FileRecycleAdapter(Context context) {
        super(context);
        viewType = VIEWTYPE_DEFAULT;
        filterFormat = DocumentUtils.ALL_FORMAT;
    }

    /**
     * Ignores position, so the list never mixes the two layouts.
     */
    public int getItemViewType(int position) {
        return viewType;
    }

    /**
     * Each listener is optional; when it is null, the matching tap does nothing, except for the
     * swipe icon, which still toggles its menu.
     */
    public void setOnItemDeleteClickListener(FileDeleteClickListener<File> onItemDeleteClickListener) {
        this.onItemDeleteClickListener = onItemDeleteClickListener;
    }

    public void setOnItemReNameClickListener(FileRenameClickListener<File> onItemReNameClickListener) {
        this.onItemReNameClickListener = onItemReNameClickListener;
    }

    public void setOnItemShareClickListener(FileShareClickListener<File> onItemShareClickListener) {
        this.onItemShareClickListener = onItemShareClickListener;
    }

    public void setOnItemSwipeClickListener(FileSwipeClickListener<File> onItemSwipeClickListener) {
        this.onItemSwipeClickListener = onItemSwipeClickListener;
    }


    /**
     * Expects VIEWTYPE_DEFAULT or VIEWTYPE_SIMPLE. Rows already bound keep their holder until
     * RecyclerView rebinds them, so the list must be refreshed after this call for the change to
     * show.
     */
    public void setViewType(int type) {
        viewType = type;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

        // The File is read once here for display, but each click handler looks up the position
        // again when tapped because the holder may have moved since it was bound.
        File file = getItem(position);

        // Dispatches on the holder class that onCreateViewHolder produced for the current view
        // type.
        if (holder instanceof FileViewHolder) {
            FileViewHolder fileHolder = (FileViewHolder) holder;
            fileHolder.getViewDataBinding().layoutConstraint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the holder is no longer tied to an item, for example after
                    // removal before layout, and getItem would fail on it.
                    if (onItemClickListener != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                        // An exception thrown by the row click listener is caught here. The user
                        // sees a short toast and the trace is printed, so a failed open does not
                        // crash the list.
                        try {
                            onItemClickListener.onItemClick(view, holder.getBindingAdapterPosition(), getItem(holder.getBindingAdapterPosition()));
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.fileloadexception);
                            e.printStackTrace();
                        }
                    }
                }
            });
            fileHolder.getViewDataBinding().ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemShareClickListener != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemShareClickListener.onItemShareClick(view, holder.getBindingAdapterPosition(), getItem(holder.getBindingAdapterPosition()));
                    }
                }
            });
            fileHolder.getViewDataBinding().ivSwipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemSwipeClickListener != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The swipe listener is told first, and the menu then toggles whether or
                        // not a listener is set.
                        onItemSwipeClickListener.onItemSwipeClick(view, holder.getBindingAdapterPosition(), getItem(holder.getBindingAdapterPosition()));
                    }
                    // toggle the swipe menu: close it when open, otherwise open it
                    if (fileHolder.getViewDataBinding().layoutSwipe.isOpen()) {
                        fileHolder.getViewDataBinding().layoutSwipe.close(true);
                    } else {
                        fileHolder.getViewDataBinding().layoutSwipe.open(true);
                    }
                }
            });
            fileHolder.getViewDataBinding().tvRename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemReNameClickListener != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemReNameClickListener.onItemReNameClick(view, holder.getBindingAdapterPosition(), getItem(holder.getBindingAdapterPosition()));
                    }
                }
            });
            fileHolder.getViewDataBinding().tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemDeleteClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemDeleteClickListener.onItemDeleteClick(view, holder.getAdapterPosition(), getItem(holder.getAdapterPosition()));
                    }
                }
            });
            // The File is handed to data binding after the listeners are attached, so the row
            // renders the item for this bind.
            fileHolder.getViewDataBinding().setFile(file);
        } else if (holder instanceof FileSimpleViewholder) {
            FileSimpleViewholder fileHolder = (FileSimpleViewholder) holder;
            // The tap target here is the whole row, not an inner layout, and errors get the same
            // toast handling as in the full row.
            fileHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                        try {
                            onItemClickListener.onItemClick(view, holder.getBindingAdapterPosition(), getItem(holder.getBindingAdapterPosition()));
                        } catch (Exception e) {
                            ToastUtils.showShort(R.string.fileloadexception);
                            e.printStackTrace();
                        }
                    }
                }
            });

            fileHolder.getViewDataBinding().setFile(file);
        }

    }


    /**
     * Inflates with attachToParent false because RecyclerView adds the row view itself. A
     * VIEWTYPE_DEFAULT type gives a FileViewHolder, and VIEWTYPE_SIMPLE gives a
     * FileSimpleViewholder.
     */
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == VIEWTYPE_DEFAULT) {
            return new FileViewHolder(ItemFileBinding.inflate(mLayoutInflater, parent, false));
        } else if (viewType == VIEWTYPE_SIMPLE) {
            return new FileSimpleViewholder(ItemFileSimpleBinding.inflate(mLayoutInflater, parent, false));
        }
        return null;
    }


    /**
     * The four callback interfaces share one shape: the tapped view, the adapter position at tap
     * time and the item there, which is a File in this adapter.
     */
    public interface FileShareClickListener<T> {
        public void onItemShareClick(View v, int position, T t);
    }


    public interface FileSwipeClickListener<T> {
        public void onItemSwipeClick(View v, int position, T t);
    }


    public interface FileRenameClickListener<T> {
        public void onItemReNameClick(View v, int position, T t);
    }


    public interface FileDeleteClickListener<T> {
        public void onItemDeleteClick(View v, int position, T t);
    }


}
