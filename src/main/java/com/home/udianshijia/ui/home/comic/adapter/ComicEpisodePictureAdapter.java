/*
 * Applies the same current-episode highlighting as the text-only episode list, but each row also
 * shows a rounded thumbnail loaded from the episode's image URL. The comic's cover URL, given once
 * at construction, is shared by every row as the image to show when an episode's own picture fails
 * to load. setItemChecked sets the highlighted position and redraws all rows.
 */
package com.home.udianshijia.ui.home.comic.adapter;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bramenia.eprendre.base.utils.ComicInfo;

import java.util.List;

public class ComicEpisodePictureAdapter extends BaseQuickAdapter<ComicInfo, BaseViewHolder> {

    private int mPosition = -1;
    private String mCoverUrl;

    public ComicEpisodePictureAdapter(List<ComicInfo> datas, String coverUrl) {
        super(R.layout.item_comic_episode_picture, datas);
        mCoverUrl = coverUrl;
    }

    @Override
    protected void convert(BaseViewHolder helper, ComicInfo item) {
        String title = item.getTitle();
        helper.setText(R.id.tv_episode, title);
        // The placeholder shows while loading; on failure Glide falls back to mCoverUrl instead of
        // a fixed drawable, so a broken episode picture still shows the comic's cover.
        Glide.with(getContext())
            .load(item.getImageUrl())
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.ic_pic_480_270)
            .error(mCoverUrl)
            .into((RoundedImageView) helper.getView(R.id.iv_poster));
        if (mPosition != -1) {
            // Reference match against the item at mPosition; a position of -1 leaves every row
            // unhighlighted.
            if (getItem(mPosition) == item) {
                helper.setTextColor(R.id.tv_episode, ContextCompat.getColor(getContext(), R.color.ff6));
                helper.setVisible(R.id.iv_location, true);
            } else {
                helper.setTextColor(R.id.tv_episode, ContextCompat.getColor(getContext(), R.color.title_1));
                helper.setGone(R.id.iv_location, true);
            }
        } else {
            helper.setTextColor(R.id.tv_episode, ContextCompat.getColor(getContext(), R.color.title_1));
            helper.setGone(R.id.iv_location, true);
        }
    }

    public void setItemChecked(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }
}
