/*
 * Lists a comic's episode titles and highlights at most one as current. setItemChecked stores a
 * position and redraws all rows; convert then gives the matching row the ff6 color and a visible
 * location icon, and every other row title_1 with the icon gone.
 */
package com.home.udianshijia.ui.home.comic.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.bramenia.eprendre.base.utils.ComicInfo;

import java.util.List;

public class ComicEpisodeAdapter extends BaseQuickAdapter<ComicInfo, BaseViewHolder> {

    /**
     * -1 means no episode is current, so every row is drawn unhighlighted.
     */
    private int mPosition = -1;

    public ComicEpisodeAdapter(List<ComicInfo> datas) {
        super(R.layout.item_comic_episode, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComicInfo item) {
        String title = item.getTitle();
        helper.setText(R.id.tv_episode, title);
        if (mPosition != -1) {
            // Matched by reference, so a different ComicInfo with the same title is not
            // highlighted.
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
