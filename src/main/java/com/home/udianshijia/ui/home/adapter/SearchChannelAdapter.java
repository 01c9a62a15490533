/*
 * Binds one search-result row per ChannelBean: it loads the poster, then fills in the title,
 * score, period, genre tags, directors and main actors. The tag, director and actor fields arrive
 * as JSON array strings, and GsonUtils parses them into string lists on every bind. A null or
 * empty list shows the known string resource instead. Rows of the IQIYI origin load their poster
 * differently from all other origins.
 */
package com.home.udianshijia.ui.home.adapter;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.ui.enums.OriginEnums;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class SearchChannelAdapter extends BaseQuickAdapter<ChannelBean, BaseViewHolder> {

    public SearchChannelAdapter(List<ChannelBean> channelBeans) {
        super(R.layout.item_search_channel, channelBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelBean item) {
        //图片处理
        if (item.getOrigin() == OriginEnums.IQIYI.type()) {
            // IQIYI poster URLs have the substring 255_340 rewritten to 195_260 before loading,
            // and no centerCrop is applied. For example, a URL ending in pic_255_340.jpg is
            // fetched as pic_195_260.jpg.
            Glide.with(getContext())
                    .load(item.getImageUrl().replace("255_340", "195_260"))
                    .placeholder(R.drawable.ic_pic_255_340)
                    .error(R.drawable.ic_pic_255_340)
                    .into((RoundedImageView) helper.getView(R.id.iv_poster));
        } else {
            // Other origins load the URL unchanged and centre-crop it into the view. Both branches
            // show the same drawable while loading and on failure.
            Glide.with(getContext())
                    .load(item.getImageUrl())
                    .centerCrop()
                    .placeholder(R.drawable.ic_pic_255_340)
                    .error(R.drawable.ic_pic_255_340)
                    .into((RoundedImageView) helper.getView(R.id.iv_poster));
        }
        //标题处理
        helper.setText(R.id.tv_title, item.getTitle());
        //评分处理
        helper.setText(R.id.tv_score, item.getScore() + "分");
        //年代处理
        if (TextUtils.isEmpty(item.getPeriod())) {
            helper.setText(R.id.tv_period, R.string.known);
        } else {
            // Every hyphen is stripped from the period, so a value such as 1-2 is shown as 12.
            helper.setText(R.id.tv_period, item.getPeriod().replaceAll("-", ""));
        }
        //标签处理
        List<String> types = GsonUtils.fromJson(item.getTypes(), new TypeToken<List<String>>() {
        }.getType());
        if (types != null) {
            // At most the first three tags are shown, joined by " / ", so a list of five shows
            // only its first three. An empty parsed list falls through to the known string.
            if (types.size() >= 3) {
                helper.setText(R.id.tv_types, types.get(0) + " / " + types.get(1) + " / " + types.get(2));
            } else if (types.size() == 2) {
                helper.setText(R.id.tv_types, types.get(0) + " / " + types.get(1));
            } else if (types.size() == 1) {
                helper.setText(R.id.tv_types, types.get(0));
            } else {
                helper.setText(R.id.tv_types, R.string.known);
            }
        } else {
            helper.setText(R.id.tv_types, R.string.known);
        }
        //导演处理
        List<String> directors = GsonUtils.fromJson(item.getDirector(), new TypeToken<List<String>>() {
        }.getType());
        if (directors != null && directors.size() != 0) {
            if (directors.size() == 1) {
                helper.setText(R.id.tv_director, directors.get(0));
            } else {
                // The builder starts with the first name plus a comma, then appends each later
                // name, adding a comma after all but the last. For [a, b, c] it yields a,b,c.
                // Unlike the tags, every director is shown, with no cap.
                StringBuilder builder = new StringBuilder(directors.get(0) + ",");
                for (int i = 1; i < directors.size(); i++) {
                    if (i == directors.size() - 1) {
                        builder.append(directors.get(i));
                    } else {
                        builder.append(directors.get(i));
                        builder.append(",");
                    }
                }
                helper.setText(R.id.tv_director, builder.toString());
            }
        } else {
            helper.setText(R.id.tv_director, R.string.known);
        }
        //演员处理
        List<String> actors = GsonUtils.fromJson(item.getMainCharactor(), new TypeToken<List<String>>() {
        }.getType());
        if (actors != null && actors.size() != 0) {
            if (actors.size() == 1) {
                helper.setText(R.id.tv_main_charactor, actors.get(0));
            } else {
                // This is the same join as for directors: all actors, comma-separated, with no
                // trailing comma.
                StringBuilder builder = new StringBuilder(actors.get(0) + ",");
                for (int i = 1; i < actors.size(); i++) {
                    if (i == actors.size() - 1) {
                        builder.append(actors.get(i));
                    } else {
                        builder.append(actors.get(i));
                        builder.append(",");
                    }
                }
                helper.setText(R.id.tv_main_charactor, builder.toString());
            }
        } else {
            helper.setText(R.id.tv_main_charactor, R.string.known);
        }
    }
}
