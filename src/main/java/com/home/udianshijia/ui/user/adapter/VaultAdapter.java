/*
 * Renders vault entries as rows with a portrait poster, title, focus text, a summary line, a cast
 * line and a selection checkbox. The summary and cast come from JSON string fields on ChannelBean,
 * which are parsed again on every bind. updateEditState, setCheckedSingleData and
 * setCheckedAllData store their change and then redraw all rows. convert then reads isEdit and
 * each item's checked flag.
 */
package com.home.udianshijia.ui.user.adapter;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.enums.OriginEnums;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class VaultAdapter extends BaseQuickAdapter<ChannelBean, BaseViewHolder> {
    /**
     * When true, every row shows its checkbox; convert reads this on each bind.
     */
    private boolean isEdit = false;

    public VaultAdapter(List<ChannelBean> list) {
        super(R.layout.item_vault, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChannelBean item) {
        // Both branches load the same URL with the 255×340 placeholder; only non-IQIYI posters are
        // center-cropped.
        if (item.getOrigin() == OriginEnums.IQIYI.type()) {
            Glide.with(getContext()).load(item.getImageUrl()).placeholder(R.drawable.ic_pic_255_340).error(R.drawable.ic_pic_255_340).into((RoundedImageView) holder.getView(R.id.iv_poster));
        } else {
            Glide.with(getContext()).load(item.getImageUrl()).centerCrop().placeholder(R.drawable.ic_pic_255_340).error(R.drawable.ic_pic_255_340).into((RoundedImageView) holder.getView(R.id.iv_poster));
        }
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_focal, item.getFocus());

        // Year, channel type and up to three genres
        String year = "";
        // The year is the text before the first hyphen of period, so '2019-05-01' gives '2019'. An
        // empty period leaves year empty, and the line then starts with ' · '.
        if (!TextUtils.isEmpty(item.getPeriod())) {
            year = item.getPeriod().split("-")[0];
        }

        String time = year + " · " + ChannelEnums.getDesByType(item.getChannelType());
        // types holds a JSON array of strings; a null parse result skips the genre part entirely.
        List<String> typesList = GsonUtils.fromJson(item.getTypes(), new TypeToken<List<String>>() {
        }.getType());
        if (typesList != null) {
            // Only the first three genres are shown. Year 2019, type text T and genres
            // ['a','b','c','d'] give '2019 · T · a · b · c'; an empty list adds nothing.
            if (typesList.size() >= 3) {
                time += " · " + typesList.get(0) + " · " + typesList.get(1) + " · " + typesList.get(2);
            } else if (typesList.size() == 2) {
                time += " · " + typesList.get(0) + " · " + typesList.get(1);
            } else if (typesList.size() == 1) {
                time += " · " + typesList.get(0);
            }
        }
        holder.setText(R.id.tv_time, time);

        // Main cast, comma-separated
        List<String> charactorList = GsonUtils.fromJson(item.getMainCharactor(), new TypeToken<List<String>>() {
        }.getType());
        // The text is cleared when the cast list is null or empty.
        if (charactorList != null && charactorList.size() != 0) {
            // A single name is appended straight after the label, with no comma.
            if (charactorList.size() == 1) {
                holder.setText(R.id.tv_main_charactor, getContext().getString(R.string.main_charactor_name) +charactorList.get(0));
            } else {
                // Names are joined with commas and no trailing comma: ['A','B','C'] builds 'A,'
                // then 'B,' then 'C', giving 'A,B,C'.
                StringBuilder actors = new StringBuilder(charactorList.get(0) + ",");
                for (int i = 1; i < charactorList.size(); i++) {
                    if (i == charactorList.size() - 1) {
                        actors.append(charactorList.get(i));
                    } else {
                        actors.append(charactorList.get(i)).append(",");
                    }
                }
                holder.setText(R.id.tv_main_charactor, getContext().getString(R.string.main_charactor_name) + actors.toString());
            }
        } else {
            holder.setText(R.id.tv_main_charactor, "");
        }

        // The checkbox shows only in edit mode; otherwise setGone frees its space.
        if (isEdit) {
            holder.setVisible(R.id.checkBox, true);
        } else {
            holder.setGone(R.id.checkBox, true);
        }

        // The icon follows the item's checked flag whether or not the box is visible.
        if (item.isChecked()) {
            holder.setImageResource(R.id.checkBox, R.drawable.ic_check_pressed);
        } else {
            holder.setImageResource(R.id.checkBox, R.drawable.ic_check_normal);
        }
    }

    public void updateEditState(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * Toggles one item's flag. position must index into getData, or the get call throws.
     */
    public void setCheckedSingleData(int position){
        getData().get(position).setChecked(!getData().get(position).isChecked());
        notifyDataSetChanged();
    }

    /**
     * Gives every item the same flag and redraws once, rather than once per item.
     */
    public void setCheckedAllData(boolean check){
        for (ChannelBean bean : getData()) {
            bean.setChecked(check);
        }
        notifyDataSetChanged();
    }
}
