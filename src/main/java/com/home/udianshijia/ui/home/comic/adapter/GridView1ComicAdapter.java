/*
 * Binds one card of the two-column home grid: a rounded poster fixed at dp_100 tall, loaded by
 * Glide with center crop and the ic_pic_480_270 placeholder, plus the comic title.
 */
package com.home.udianshijia.ui.home.comic.adapter;

import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bramenia.eprendre.base.utils.ComicInfo;

import java.util.List;

public class GridView1ComicAdapter extends BaseQuickAdapter<ComicInfo, BaseViewHolder> {

    public GridView1ComicAdapter(List<ComicInfo> datas) {
        super(R.layout.item_comic_gridview1, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComicInfo item) {
        int dp_100 = getContext().getResources().getDimensionPixelSize(R.dimen.dp_100);
        RoundedImageView iv_poster = helper.getView(R.id.iv_poster);
        // The height is set in code on every bind, overriding whatever the layout declares, so
        // cards in the grid line up at one poster height.
        ViewGroup.LayoutParams layoutParams = iv_poster.getLayoutParams();
        layoutParams.height = dp_100;
        iv_poster.setLayoutParams(layoutParams);
        Glide.with(getContext())
            .load(item.getImageUrl())
            .centerCrop()//先拉伸充满控件再裁剪
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.ic_pic_480_270)
            .error(R.drawable.ic_pic_480_270)
            .into(iv_poster);

        helper.setText(R.id.tv_title, item.getTitle());
        // setVisible(false) hides tv_focus while keeping its space in the layout, unlike the
        // setGone calls used in the episode lists.
        helper.setVisible(R.id.tv_focus, false);
    }

}
