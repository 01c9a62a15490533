/*
 * Binds search suggestion rows that show a title, a thumbnail and the channel-type description.
 * The query text held in mText drives highlighting of the title.
 */
package com.home.udianshijia.ui.home.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.utils.TextFontUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class SearchTitleAdapter extends BaseQuickAdapter<ChannelBean, BaseViewHolder> {
    /**
     * Holds the query set through updateText; it is null until then.
     */
    private String mText;

    public SearchTitleAdapter(List<ChannelBean> channelBeans) {
        super(R.layout.item_search_title, channelBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelBean item) {
        // The title is written only when the query text is non-empty, via
        // TextFontUtils.setHighlightFont with the query, the title and the TextView.
        if (!TextUtils.isEmpty(mText)) {
            TextFontUtils.setHighlightFont(mText, item.getTitle(), helper.getView(R.id.tv_title));
        }
        //缩略图
        Glide.with(getContext())
                .load(item.getImageUrl())
                .placeholder(R.drawable.ic_pic_480_270)
                .into((RoundedImageView) helper.getView(R.id.iv_thumb));
        //类型
        helper.setText(R.id.tv_type, ChannelEnums.getDesByType(item.getChannelType()));
    }

    public void updateText(String text) {
        // Only stores the text. Rows bind with it once the caller notifies the adapter.
        this.mText = text;
    }
}
