/*
 * Shows each entry's name and colours the one whose key equals the key of the entity given to
 * setSelected: orange for that entry and black for all others. Entries are matched by key and not
 * by reference, so a different object with an equal key is still highlighted.
 */
package com.brarefen.common.baseUi.baseAdapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.brarefen.common.R;
import com.brarefen.common.base.BaseRecylerAdapter;
import com.brarefen.common.base.MyRecylerViewHolder;
import com.brarefen.common.entitys.SingleSelectedEntity;

import java.util.List;

public class SingleSelectedAdapter extends BaseRecylerAdapter<SingleSelectedEntity> {
    private Context context;
    private SingleSelectedEntity selectedEntity;

    public SingleSelectedAdapter(Context context, List<SingleSelectedEntity> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        holder.setText(R.id.tv_name, mDatas.get(position).getName());
        // With no selection set, every row is black. The selected entity's key must be non-null,
        // since equals is called on it.
        if (selectedEntity != null && selectedEntity.getKey().equals(mDatas.get(position).getKey())) {
            //被选择的
            holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context,R.color.colorBaseOrange));
        } else {
            holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context,R.color.colorBaseBlack));
        }
    }


    /**
     * Only stores the entity. Rows that are already bound keep their colour until they are bound
     * again.
     */
    public void setSelected(SingleSelectedEntity selectedEntity) {
        this.selectedEntity = selectedEntity;
    }
}
