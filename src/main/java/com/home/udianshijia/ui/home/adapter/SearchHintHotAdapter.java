/*
 * Binds each row of the hot-search hint list: poster, title, a 1-based rank number, a badge for
 * the top three sort values, the score and a tag line. The tag line starts with the description
 * ChannelEnums gives for the channel type and adds up to three categories parsed from the JSON
 * string in getVodClass.
 */
package com.home.udianshijia.ui.home.adapter;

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

public class SearchHintHotAdapter extends BaseQuickAdapter<ChannelBean, BaseViewHolder> {

    public SearchHintHotAdapter(List<ChannelBean> channelBeans) {
        super(R.layout.item_search_hint_hot, channelBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelBean item) {
        //图片处理
        if (item.getOrigin() == OriginEnums.IQIYI.type()) {
            // IQIYI posters load without centerCrop, while other origins are centre-cropped.
            // Unlike the search-result list, the URL is not rewritten here.
            Glide.with(getContext())
                    .load(item.getImageUrl())
                    .placeholder(R.drawable.ic_pic_255_340)
                    .error(R.drawable.ic_pic_255_340)
                    .into((RoundedImageView) helper.getView(R.id.iv_poster));
        } else {
            Glide.with(getContext())
                    .load(item.getImageUrl())
                    .centerCrop()
                    .placeholder(R.drawable.ic_pic_255_340)
                    .error(R.drawable.ic_pic_255_340)
                    .into((RoundedImageView) helper.getView(R.id.iv_poster));
        }
        //标题处理
        helper.setText(R.id.tv_title, item.getTitle());
        //排名处理
        helper.setText(R.id.tv_position, String.valueOf(getItemPosition(item) + 1));
        // Only sorts 1, 2 and 3 set a badge. Other sort values clear iv_rank.
        if (item.getSort() == 1) {
            helper.setImageResource(R.id.iv_rank, R.drawable.shape_hot_first);
        } else if (item.getSort() == 2) {
            helper.setImageResource(R.id.iv_rank, R.drawable.shape_hot_second);
        } else if (item.getSort() == 3) {
            helper.setImageResource(R.id.iv_rank, R.drawable.shape_hot_third);
        } else {
            // Passing resource id 0 leaves the badge view with no image, so a recycled row does
            // not keep an earlier badge.
            helper.setImageResource(R.id.iv_rank, 0);
        }
        //分数处理
        helper.setText(R.id.tv_score, String.valueOf(item.getScore()));
        //标签处理
        String typesStrAll = ChannelEnums.getDesByType(item.getChannelType());
        List<String> typesStr = GsonUtils.fromJson(item.getVodClass(), new TypeToken<List<String>>() {
        }.getType());
        if (typesStr != null) {
            if (typesStr.size() >= 3) {
                // Categories are appended with a · separator, capped at three: description D with
                // [x, y, z, w] gives D·x·y·z. A null or empty list leaves just the description.
                typesStrAll += "·" + typesStr.get(0) + "·" + typesStr.get(1) + "·" + typesStr.get(2);
            } else if (typesStr.size() == 2) {
                typesStrAll += "·" + typesStr.get(0) + "·" + typesStr.get(1);
            } else if (typesStr.size() == 1) {
                typesStrAll += "·" + typesStr.get(0);
            }
        }
        helper.setText(R.id.tv_types, typesStrAll);
    }
}
