/*
 * Binds the home channel cards: poster, title, score, up to three genre labels and a follow
 * toggle. Genres arrive as a JSON string, which convert parses with Gson on every bind.
 * updateVault flips an item's follow flag in the data list and redraws. convert then picks the
 * label and icon from that flag.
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

public class ChannelHomeAdapter extends BaseQuickAdapter<ChannelBean, BaseViewHolder> {

    public ChannelHomeAdapter(List<ChannelBean> data) {
        super(R.layout.item_channel_home, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelBean item) {
        Glide.with(getContext())
                .load(item.getImageUrl())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_pic_832_468)
                .placeholder(R.drawable.ic_pic_832_468)
                .into((RoundedImageView) helper.getView(R.id.iv_poster));
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_score, String.valueOf(item.getScore()));
        // types is a JSON array of strings. At most the first three are joined with " / ", so
        // ["A","B","C","D"] shows "A / B / C". A null or empty list leaves tv_types empty.
        List<String> list = GsonUtils.fromJson(item.getTypes(), new TypeToken<List<String>>() {
        }.getType());
        // Cleared first because rows are recycled. Without this, a card with no genres would keep
        // the previous card's labels.
        helper.setText(R.id.tv_types, "");
        if (list != null) {
            if (list.size() >= 3) {
                helper.setText(R.id.tv_types, list.get(0) + " / " + list.get(1) + " / " + list.get(2));
            } else if (list.size() == 2) {
                helper.setText(R.id.tv_types, list.get(0) + " / " + list.get(1));
            } else if (list.size() == 1) {
                helper.setText(R.id.tv_types, list.get(0));
            }
        }
        // Both branches set both the label and iv_vault, so a recycled row never mixes the
        // followed and unfollowed states.
        if (item.isVault()) {
            helper.setText(R.id.tv_vault, R.string.vault_zhui);
            helper.setGone(R.id.iv_vault, true);
        } else {
            helper.setText(R.id.tv_vault, R.string.kan);
            helper.setVisible(R.id.iv_vault, true);

        }
    }

    /**
     * Toggles rather than sets, so calling it twice for the same position restores the original
     * flag. position must be a valid index into getData().
     */
    public void updateVault(int position) {
        getData().get(position).setVault(!getData().get(position).isVault());//追剧或者不追剧
        notifyDataSetChanged();
    }
}
