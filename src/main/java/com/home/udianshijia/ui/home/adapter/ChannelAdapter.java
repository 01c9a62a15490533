/*
 * Binds channel cards in a list. Each row gets a poster loaded through Glide with a placeholder
 * and an error image, a title, the focus line and an episode label. The poster height is forced on
 * every bind rather than left to the layout.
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

public class ChannelAdapter extends BaseQuickAdapter<ChannelBean, BaseViewHolder> {

    public ChannelAdapter(List<ChannelBean> data) {
        super(R.layout.item_channel, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelBean item) {

        //设置图片的高度
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_100);

        RoundedImageView iv_poster = helper.getView(R.id.iv_poster);
        // The existing params object is edited and set back, and setLayoutParams makes the view
        // request a new layout at the new height.
        final ViewGroup.LayoutParams layoutParams = iv_poster.getLayoutParams();
        layoutParams.height = height;
        iv_poster.setLayoutParams(layoutParams);

        Glide.with(getContext())
                .load(item.getImageUrl())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_pic_480_270)
                .error(R.drawable.ic_pic_480_270)
                .into(iv_poster);

        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_subtitle, item.getFocus());
        // Only non-movie channels show remarks. For movies, tv_episode is cleared.
        if (item.getChannelType() != ChannelEnums.MOVIE.type()) {
            helper.setText(R.id.tv_episode, item.getRemarks());
        } else {
            // Clearing is needed because rows are recycled. Without it, a movie row could keep the
            // remarks of the card bound there before.
            helper.setText(R.id.tv_episode, "");
        }
    }
}
