/*
 * Binds the ranked channel list: poster, position number, focus, rank icon, score, genres and main
 * cast. Genres and main cast are both JSON string arrays parsed with Gson on each bind. When
 * either one is null or empty, the row shows the known string, so a recycled row never keeps old
 * text there. Genres are capped at three, while every cast name is shown.
 */
package com.home.udianshijia.ui.home.adapter;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ChannelSortAdapter extends BaseQuickAdapter<ChannelBean, BaseViewHolder> {

    public ChannelSortAdapter(List<ChannelBean> data) {
        super(R.layout.item_channel_sort, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelBean item) {
        Glide.with(getContext())
                .load(item.getImageUrl())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_pic_255_340)
                .error(R.drawable.ic_pic_255_340)
                .into((RoundedImageView) helper.getView(R.id.iv_poster));

        helper.setText(R.id.tv_title, item.getTitle());
        // The number is the item's index in the adapter data plus one, so the first item shows
        // "1".
        helper.setText(R.id.tv_position, String.valueOf(getItemPosition(item) + 1));
        helper.setText(R.id.tv_focus, item.getFocus());
        // The rank icon follows getSort, not the row position. Sorts 1 to 3 get their own icons,
        // and any other value clears the image with resource 0, so a recycled row drops a stale
        // icon.
        if (item.getSort() == 1){
            helper.setImageResource(R.id.iv_rank,R.drawable.icon_rank_one);
        }else  if (item.getSort() == 2){
            helper.setImageResource(R.id.iv_rank,R.drawable.icon_rank_two);
        }else  if (item.getSort() == 3){
            helper.setImageResource(R.id.iv_rank,R.drawable.icon_rank_three);
        }else {
            helper.setImageResource(R.id.iv_rank,0);
        }
        helper.setText(R.id.tv_score, String.valueOf(item.getScore()));

        List<String> list = GsonUtils.fromJson(item.getTypes(), new TypeToken<List<String>>() {
        }.getType());
        if (list != null) {
            if (list.size() >= 3) {
                helper.setText(R.id.tv_types, list.get(0) + " / " + list.get(1) + " / " + list.get(2));
            } else if (list.size() == 2) {
                helper.setText(R.id.tv_types, list.get(0) + " / " + list.get(1));
            } else if (list.size() == 1) {
                helper.setText(R.id.tv_types, list.get(0));
            }else{
                helper.setText(R.id.tv_types,getContext().getString(R.string.known));
            }
        }else{
            helper.setText(R.id.tv_types,getContext().getString(R.string.known));
        }
        List<String> mainCharactorList = GsonUtils.fromJson(item.getMainCharactor(), new TypeToken<List<String>>() {
        }.getType());
        if (mainCharactorList != null&&mainCharactorList.size()!=0) {
            if (mainCharactorList.size() == 1) {
                helper.setText(R.id.tv_main_charactor, mainCharactorList.get(0));
            } else {
                // Joins every name with commas and no spaces. For ["A","B","C"], the builder
                // starts as "A,", appends "B,", then appends "C" without a trailing comma, giving
                // "A,B,C".
                StringBuilder mainCharactor = new StringBuilder(mainCharactorList.get(0) + ",");
                for (int i = 1; i < mainCharactorList.size(); i++) {
                    if (i == mainCharactorList.size() - 1) {
                        mainCharactor.append(mainCharactorList.get(i));
                    } else {
                        mainCharactor.append(mainCharactorList.get(i));
                        mainCharactor.append(",");
                    }
                }
                helper.setText(R.id.tv_main_charactor, mainCharactor.toString());
            }
        }else{
            helper.setText(R.id.tv_main_charactor,getContext().getString(R.string.known));
        }

    }
}
