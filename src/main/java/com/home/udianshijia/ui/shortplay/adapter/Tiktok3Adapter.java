/*
 * Binds a vertical feed of short-drama series to full-item video pages, one ChannelBean per row.
 * onBindViewHolder takes the first stream list of the first source and stores it on the bean. It
 * configures the row's player through one GSYVideoOptionBuilder shared by all rows, then fills the
 * title, cover, subtitle, episode count, tags and favorite icon. Playback progress is written into
 * the holder, and when a video finishes on its own the bound bean goes to the optional auto-next
 * listener. setVideoData swaps in a new list and lets DiffUtil post the row changes.
 */
package com.home.udianshijia.ui.shortplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.net.bean.ChannelStreamTitleBean;
import com.home.udianshijia.ui.player.view.ShortPlayer;
import com.home.udianshijia.utils.CommonConfig;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.List;

/**
 * Video RecyclerView 适配器
 */
public class Tiktok3Adapter extends RecyclerView.Adapter<Tiktok3Adapter.ViewHolder>{

    /**
     * Backing list for the feed; it may be null, in which case getItemCount reports 0.
     * setVideoData replaces it as a whole.
     */
    private List<ChannelBean> mVideoBeans;

    /**
     * Optional; while it is null, a video finishing on its own triggers nothing further.
     */
    private IAutoNextListener mAutoNextListener;

    /**
     * One builder serves the whole adapter: each bind overwrites its options and callbacks and
     * then applies them to that row's player with build, so the builder holds whatever the latest
     * bind set.
     */
    GSYVideoOptionBuilder gsyVideoOptionBuilder = null;

    /**
     * 自动化下一条回调
     */
    public interface IAutoNextListener{
        void onNext(ChannelBean item);
    }

    public Tiktok3Adapter(List<ChannelBean> videoBeans) {
        this.mVideoBeans = videoBeans;
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
    }

    /**
     * Completion callbacks read this field when they fire, so a listener set after binding still
     * receives later completions.
     */
    public void setAutoNextListener(IAutoNextListener listener){
        mAutoNextListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tiktok3, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        final ChannelBean item = mVideoBeans.get(position);
        List<ChannelStreamTitleBean> sources = item.getSources();
        // Rows with no source or no streams return here before any view is touched, so a recycled
        // holder keeps the views, player options and mPosition from its previous binding.
        if (sources == null || sources.size() == 0){
            return;
        }
        // Only the first source's streams are used; they are stored on the bean so later reads,
        // such as the subtitle below, take episodes from it.
        List<ChannelEpisode> episodes = sources.get(0).getStreams();
        if (episodes == null || episodes.size() == 0){
            return;
        }
        item.setEpisode(episodes);
        gsyVideoOptionBuilder
                .setIsTouchWiget(false)
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setShowFullAnimation(true)
                .setNeedLockFull(false)
                .setPlayPosition(position)
                .setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> {
                    // Each progress tick overwrites the holder's play position, so code holding
                    // the holder can read where this row's playback last was.
                    holder.mPlayPosition = currentPosition;
                })
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onStartPrepared(String url, Object... objects) {
                        super.onStartPrepared(url, objects);

                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // Runs only on natural completion and passes this row's bean, letting the
                        // listener decide what plays next.
                        if (mAutoNextListener != null){
                            mAutoNextListener.onNext(item);
                        }
                    }
                })
                .build(holder.mShortPlayer);

        holder.mTitleTextView.setText(item.getTitle()); // 标题

        holder.mShortPlayer.getBackButton().setVisibility(View.GONE);
        // The black placeholder fills the cover until the image loads.
        Glide.with(context)
                .load(item.getImageUrl())
                .placeholder(android.R.color.black)
                .into(holder.mCoverThumb);

        // 简介
        holder.mSubTitleTextView.setText("第" + item.getEpisode().get(0).getTitle() + "集 | " + item.getDescription());

        // The subtitle above uses the first stored episode's title, e.g. title "1" and description
        // "Pilot" give "第1集 | Pilot". Here a series whose latest order equals its video count
        // shows as complete: 20 of 20 gives "观看完整短剧 · 全20集", while 12 of 20 gives "观看完整短剧 ·
        // 更新至12集".
        if(item.getLatestOrder() == item.getVideoCount()){
            holder.mEpisodeTextView.setText("观看完整短剧 · 全" + item.getVideoCount() + "集");
        } else {
            holder.mEpisodeTextView.setText("观看完整短剧 · 更新至" + item.getLatestOrder() + "集");
        }
        
        // The vod class is a JSON string array; at most the first three entries are joined with "
        // / ", so ["A","B","C","D"] gives "A / B / C", and an empty list or a null parse result
        // hides the tag.
        List<String> vodClass = GsonUtils.fromJson(item.getVodClass(), new TypeToken<List<String>>(){}.getType()); // 标签
        // Made visible before the checks because a recycled holder may have been hidden by an
        // earlier binding that had no tags.
        holder.mTagTextView.setVisibility(View.VISIBLE);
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


        // A non-null result from CommonConfig.getFaviorChannel counts as favorited; binding also
        // writes that state back onto the bean through setFavior, so the bean's flag is refreshed
        // each time its row binds.
        if (CommonConfig.getFaviorChannel(item) != null){
            item.setFavior(true);
            holder.mFaviorImageView.setImageResource(R.drawable.ic_faver);
        } else {
            item.setFavior(false);
            holder.mFaviorImageView.setImageResource(R.drawable.ic_faver_white_un);
        }

        // Set only after a complete bind, so it marks the position this holder last showed in
        // full.
        holder.mPosition = position;
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.mPosition < getItemCount()) {
            ChannelBean videoBean = mVideoBeans.get(holder.mPosition);
        }
    }

    @Override
    public int getItemCount() {
        return mVideoBeans != null ? mVideoBeans.size() : 0;
    }

    /**
     * The diff is computed synchronously against the current list before the field is replaced;
     * replacing it first would compare the new list with itself. A null argument counts as an
     * empty list, so every old row is removed.
     */
    public void setVideoData(List<ChannelBean> videoBeans){
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return mVideoBeans != null ? mVideoBeans.size() : 0;
            }

            @Override
            public int getNewListSize() {
                return videoBeans != null ? videoBeans.size() : 0;
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Rows count as the same item when their ids match; areContentsTheSame then uses
                // equals to decide whether a matched row needs rebinding.
                return mVideoBeans.get(oldItemPosition).getId() == videoBeans.get(newItemPosition).getId();
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return mVideoBeans.get(oldItemPosition).equals(videoBeans.get(newItemPosition));
            }

        });
        // Assigned before dispatching, so binds triggered by the dispatched updates read the new
        // list.
        mVideoBeans = videoBeans;
        diffResult.dispatchUpdatesTo(this);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder    {

        /**
         * Adapter position recorded at this holder's last complete bind.
         */
        public int mPosition;

        /**
         * Latest playback position from the progress listener; stays 0 until the first tick.
         */
        public long mPlayPosition;

        private TextView mTitleTextView;

        public ShortPlayer mShortPlayer = null;

        public ImageView mFaviorImageView;

        public LinearLayout mLayoutTitle;
        public ConstraintLayout mLayoutEpisode;

        private TextView mSubTitleTextView;
        private TextView mEpisodeTextView;
        private TextView mTagTextView;
        private RoundedImageView mCoverThumb;

        /**
         * All child views are looked up once here; setTag(this) lets code holding only the item
         * view get the holder back through getTag.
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
