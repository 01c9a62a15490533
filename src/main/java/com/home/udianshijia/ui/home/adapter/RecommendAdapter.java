/*
 * Binds recommended channel cards: a poster of the dp_180 height loaded by Glide, a title, a focus
 * line, and remarks for any type except movies. updateChannelType stores a new type and rebinds
 * every card.
 */
package com.home.udianshijia.ui.home.adapter;

import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<ChannelBean, BaseViewHolder> {

    private int mType;

    public RecommendAdapter(List<ChannelBean> data, int type) {
        super(R.layout.item_channel_recommend, data);
        mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelBean item) {
        // One fixed pixel height for every poster keeps cards the same size whatever the image
        // size.
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_180);

        RoundedImageView imageView = helper.getView(R.id.iv_poster);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = height;
        imageView.setLayoutParams(params);
        // The placeholder covers loading and failure, so a reused card does not show the previous
        // poster.
        Glide.with(getContext())
                .load(item.getImageUrl())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_pic_255_340)
                .error(R.drawable.ic_pic_255_340)
                .into(imageView);
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_subtitle, item.getFocus());

        // Movies show no episode remark, so a reused cell's remark is cleared for them.
        if (item.getChannelType() != ChannelEnums.MOVIE.type()) {
            helper.setText(R.id.tv_episode, item.getRemarks());
        } else {
            helper.setText(R.id.tv_episode, "");
        }
    }

    /**
     * Stores the type and rebinds all cards.
     */
    public void updateChannelType(int type) {
        mType = type;
        notifyDataSetChanged();
    }
}
