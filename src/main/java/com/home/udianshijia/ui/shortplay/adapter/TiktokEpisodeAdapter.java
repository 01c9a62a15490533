/*
 * Pages through the episodes of one series, one ChannelEpisode per row, reusing the feed's item
 * layout. The constructor copies series data from the ChannelBean once: title, cover, description,
 * latest and total counts, and tag JSON. Every row shows that data. Each bind sets the row's own
 * play URL on a shared GSYVideoOptionBuilder and builds it into that row's player. When an episode
 * finishes on its own the optional listener is called without arguments, so the caller picks the
 * next episode; setVideoBeans swaps the list and rebinds everything.
 */
package com.home.udianshijia.ui.shortplay.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.ui.player.view.ShortPlayer;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.List;

/**
 * Video RecyclerView 适配器
 */
public class TiktokEpisodeAdapter extends RecyclerView.Adapter<TiktokEpisodeAdapter.ViewHolder>{

    /**
     * Episodes in display order; a null list yields zero rows.
     */
    private List<ChannelEpisode> mVideoBeans;

    private IAutoNextListener mAutoNextListener;

    /**
     * Shared by all rows: each bind resets the options and applies them to that row's player.
     */
    GSYVideoOptionBuilder gsyVideoOptionBuilder = null;

    /**
     * This and the fields below are read from the series bean at construction, so later changes to
     * that bean do not reach the adapter.
     */
    private String mDescription;

    private int mLatest;

    private int mTotal;

    private String mVodClass;

    private String mImageUrl;

    private String mTitle;

    /**
     * 自动化下一条回调
     */
    public interface IAutoNextListener{
        /**
         * Takes no argument, so the listener must itself track which episode is current.
         */
        void onNext();
    }

    public TiktokEpisodeAdapter(ChannelBean item, List<ChannelEpisode> videoBeans) {
        this.mVideoBeans = videoBeans;
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();

        mDescription = item.getDescription();
        mLatest = item.getLatestOrder();
        mTotal = item.getVideoCount();
        mVodClass = item.getVodClass();
        mImageUrl = item.getImageUrl();
        mTitle = item.getTitle();
    }

    public void setAutoNextListener(IAutoNextListener listener){
        mAutoNextListener = listener;
    }

    /**
     * notifyDataSetChanged rebinds every visible row; no diff is computed.
     */
    public void setVideoBeans(List<ChannelEpisode> videoBeans){
        this.mVideoBeans = videoBeans;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tiktok3, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        final ChannelEpisode item = mVideoBeans.get(position);
        // Unlike the feed adapter, each row passes its episode's play URL and enables
        // auto-rotation and full-screen locking.
        gsyVideoOptionBuilder
                .setIsTouchWiget(false)
                .setUrl(item.getPlayUrl())
                .setCacheWithPlay(true)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setPlayPosition(position)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onStartPrepared(String url, Object... objects) {
                        super.onStartPrepared(url, objects);

                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // With no listener set, completion does nothing further.
                        if (mAutoNextListener != null){
                            mAutoNextListener.onNext();
                        }
                    }
                })
                .build(holder.mShortPlayer);

        holder.mTitleTextView.setText(mTitle); // 标题

        holder.mShortPlayer.getBackButton().setVisibility(View.GONE);
        Glide.with(context)
                .load(mImageUrl)
                .placeholder(android.R.color.black)
                .into(holder.mCoverThumb);

        // 简介
        if(mLatest == mTotal){
            // Combines the episode title with series progress: episode "3", 12 released of 20 and
            // description "D" give "第3集 · 更新至12集 | D"; when latest equals total it reads "第3集 ·
            // 全20集 | D".
            holder.mSubTitleTextView.setText("第" + mVideoBeans.get(position).getTitle() + "集 · 全" + mTotal + "集 | " + mDescription);
        } else {
            holder.mSubTitleTextView.setText("第" + mVideoBeans.get(position).getTitle() + "集 · 更新至" + mLatest + "集 | " + mDescription);
        }
        // The episode box turns into a centered "选集" label.
        holder.mEpisodeTextView.setText("选集");
        holder.mEpisodeTextView.setGravity(Gravity.CENTER);

        // The same JSON string is parsed on every bind; up to the first three tags are joined with
        // " / ", and an empty list or a null result hides the tag view.
        List<String> vodClass = GsonUtils.fromJson(mVodClass, new TypeToken<List<String>>(){}.getType()); // 标签
        if (vodClass != null){
            if (vodClass.size() >= 3){
                String tag = vodClass.get(0) + " / " + vodClass.get(1) + " / " + vodClass.get(2);
                holder.mTagTextView.setText(tag);
            } else if (vodClass.size() == 2){
                holder.mTagTextView.setText(vodClass.get(0) + " / " + vodClass.get(1));
            } else if (vodClass.size() == 1){
                holder.mTagTextView.setText(vodClass.get(0));
            } else {
                holder.mTagTextView.setVisibility(View.GONE);
            }
        } else {
            holder.mTagTextView.setVisibility(View.GONE);
        }

        // Episode rows never show the favorite icon.
        holder.mFaviorImageView.setVisibility(View.GONE);

        // Stored last, so it marks the position this holder last bound.
        holder.mPosition = position;
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.mPosition < getItemCount()) {
            ChannelEpisode videoBean = mVideoBeans.get(holder.mPosition);
        }
    }

    @Override
    public int getItemCount() {
        return mVideoBeans != null ? mVideoBeans.size() : 0;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder    {

        /**
         * Adapter position recorded at this holder's last bind.
         */
        public int mPosition;

        private TextView mTitleTextView;

        public ShortPlayer mShortPlayer;

        public ImageView mFaviorImageView;

        public LinearLayout mLayoutTitle;
        public ConstraintLayout mLayoutEpisode;

        public TextView mSubTitleTextView;
        private TextView mEpisodeTextView;
        private TextView mTagTextView;
        private RoundedImageView mCoverThumb;

        /**
         * Child views are looked up once; setTag(this) lets code holding only the item view get
         * the holder through getTag.
         */
        ViewHolder(View inflate) {
            super(inflate);
            mTitleTextView = inflate.findViewById(R.id.tv_title);
            mShortPlayer = inflate.findViewById(R.id.shortplayer);
            mCoverThumb = inflate.findViewById(R.id.iv_thumb);
            mSubTitleTextView = inflate.findViewById(R.id.tv_subtitle);
            mTagTextView = inflate.findViewById(R.id.tv_tag);
            mEpisodeTextView = inflate.findViewById(R.id.tv_episode);
            mLayoutTitle = inflate.findViewById(R.id.layout_title);
            mLayoutEpisode = inflate.findViewById(R.id.layout_episode);
            mFaviorImageView = inflate.findViewById(R.id.iv_favior);

            inflate.setTag(this);
        }
    }

}
