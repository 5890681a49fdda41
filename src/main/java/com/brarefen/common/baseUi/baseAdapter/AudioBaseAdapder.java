/*
 * Fills each row of an audio list from its AudioItemBaseEntity: the title, the last-modified time
 * formatted by VTBDateTimeUtil, the duration, and an icon picked by the entry's type string. The
 * base adapter calls convert once per bound position, and convert reads that position's entry from
 * the inherited mDatas list.
 */
package com.brarefen.common.baseUi.baseAdapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.brarefen.common.R;
import com.brarefen.common.base.BaseRecylerAdapter;
import com.brarefen.common.base.MyRecylerViewHolder;
import com.brarefen.common.entitys.AudioItemBaseEntity;
import com.brarefen.common.utils.VTBDateTimeUtil;

import java.util.List;

public class AudioBaseAdapder extends BaseRecylerAdapter<AudioItemBaseEntity> {
    /**
     * Kept so that convert can look up the icon drawables for each row.
     */
    private Context context;
    public AudioBaseAdapder(Context context, List<AudioItemBaseEntity> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context=context;
    }
    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        holder.setText(R.id.ad_name, mDatas.get(position).getTitle());
        // The ad_artist view receives the formatted last-modified time.
        holder.setText(R.id.ad_artist, VTBDateTimeUtil.formatDateTime(mDatas.get(position).getLastModified()));
        holder.setText(R.id.ad_duration, mDatas.get(position).getDuration());
        // The match is exact and case-sensitive, so "MP3" gets the default icon. A null type
        // throws NullPointerException, as any switch on a String does.
        switch (mDatas.get(position).getType()){
            case "mp3":
                holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_base_mp3));
                break;
            case "ogg":
                holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_base_ogg));
                break;
            case "aac":
                holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_base_aac));
                break;
            case "m4a":
                holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_base_m4a));
                break;
            case "wav":
                holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_base_wav));
                break;
            // Any type not listed above, including an empty string, gets the generic icon.
            default:
                holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_base_ftarn));
                break;
        }
    }

}
