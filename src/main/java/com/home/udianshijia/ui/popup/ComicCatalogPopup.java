/*
 * Shows a comic's episode catalog in a bottom sheet, as a plain list or a picture list, in natural
 * or reversed order, and restores and saves reading history. onCreate reads the stored history to
 * choose the order and the selected episode. It builds both adapters over one shared episode list
 * and wires the order, picture/word and item-click handlers. Every change goes through updateData,
 * which maps the natural episode index mPosition to a displayed row, installs the active adapter,
 * marks and scrolls to that row, then calls saveHistory. A click passes the natural index to the
 * listener and an EventBus event, then dismisses.
 */
package com.home.udianshijia.ui.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.home.udianshijia.R;
import com.home.udianshijia.ui.event.HomeEvent;
import com.home.udianshijia.ui.home.comic.adapter.ComicEpisodeAdapter;
import com.home.udianshijia.ui.home.comic.adapter.ComicEpisodePictureAdapter;
import com.home.udianshijia.utils.CommonConfig;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.bramenia.eprendre.base.utils.ComicInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ViewConstructor")
public class ComicCatalogPopup extends BottomPopupView {

    /**
     * A copy of comicInfo.getEpisodes(), which stays in natural order. Both adapters are given this
     * same list, so reversing it in place reorders every view built on it.
     */
    private List<ComicInfo> mComicEpisodes = new ArrayList<>();

    /**
     * True when episodes are shown reversed; the constructor seeds it, but the stored history's
     * vault flag replaces it in onCreate.
     */
    private boolean isDaoXun;
    private boolean isPicture;
    private int mChannelType;
    private Context mContext;
    /**
     * Selected episode as a natural-order index, or -1 when no history is stored; updateData
     * derives the displayed row from it.
     */
    private int mPosition;
    private ComicInfo mComicInfo;
    private ComicEpisodeAdapter mComicEpisodeAdapter;
    private ComicEpisodePictureAdapter mComicEpisodePictureAdapter;
    private RecyclerView recyclerView;
    /**
     * Row of mPosition in the list as currently displayed; saveHistory also reads the episode
     * title through it.
     */
    private int mSavePosition;

    /**
     * The episode list is copied, so later in-place reversals leave comicInfo's own list
     * untouched; current stays the selection only when the list is empty, since onCreate otherwise
     * replaces it.
     */
    public ComicCatalogPopup(Context context, ComicInfo comicInfo, int current, boolean isReverseOrder, boolean isComicPicture) {
        super(context);
        this.mContext = context;
        this.mPosition = current;

        this.mComicInfo = comicInfo;
        mComicEpisodes = new ArrayList<>(comicInfo.getEpisodes());
        this.isDaoXun = isReverseOrder;
        this.isPicture = isComicPicture;
    }

    public interface ISelectedComicEpisodeListener {
        /**
         * Receives the natural episode index and the order and picture flags in force at the
         * click.
         */
        void onEpisode(int episode, boolean reverseOrder, boolean picture);
    }

    private ISelectedComicEpisodeListener mSelectedComicEpisodeListener;

    public void setSelectedComicEpisodeListener(ISelectedComicEpisodeListener selectedComicEpisodeListener) {
        this.mSelectedComicEpisodeListener = selectedComicEpisodeListener;
    }

    @Override
    protected int getMaxHeight() {
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .75f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_comic_catalog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvEpisode = findViewById(R.id.tv_episode);
        TextView tvSubtitle = findViewById(R.id.tv_subtitle);
        recyclerView = findViewById(R.id.recyclerView);
        ImageView ivXu = findViewById(R.id.iv_xu);
        TextView tvXu = findViewById(R.id.tv_xu);
        LinearLayout layoutXu = findViewById(R.id.layout_xu);
        ImageView iv_picture_word = findViewById(R.id.iv_picture_word);

        findViewById(R.id.layout_close).setOnClickListener(view -> dismiss());

        tvEpisode.setText(mComicInfo.getTitle());
        // With no episodes the subtitle and history lookup are skipped, and mPosition keeps the
        // constructor's value.
        if(!mComicEpisodes.isEmpty()) {
            String titleFormat = ContextCompat.getString(mContext, R.string.all_episode) + " (" + mComicEpisodes.size() + ")";
            tvSubtitle.setText(titleFormat);

            // 记录播放进度
            ComicInfo historyComic = CommonConfig.getHistoryComic(mComicInfo);
            if(historyComic != null) {
                // 顺序
                isDaoXun = historyComic.isVault();

                // A stored episode past the end clamps the selection, e.g. stored episode 12 with
                // 10 episodes selects 9, and the stored progress fields are not copied.
                if(historyComic.getHistoryEpisode() >= mComicEpisodes.size()) {
                    mPosition = mComicEpisodes.size() - 1;
                } else {
                    // Copying the stored progress onto mComicInfo lets the Gson copy in
                    // saveHistory carry it forward.
                    mComicInfo.setHistoryDuration(historyComic.getHistoryDuration());
                    mComicInfo.setHistoryPosition(historyComic.getHistoryPosition());
                    mComicInfo.setHistoryEpisode(historyComic.getHistoryEpisode());
                    mComicInfo.setHistoryEpisodeIntro(historyComic.getHistoryEpisodeIntro());

                    mPosition = historyComic.getHistoryEpisode();
                }
            } else {
                mPosition = -1;
            }
        }

        String originUrl = mComicInfo.getPlayUrl();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // Both adapters receive the same list instance, so one in-place reverse reorders both.
        mComicEpisodePictureAdapter = new ComicEpisodePictureAdapter(mComicEpisodes, originUrl);
        mComicEpisodeAdapter = new ComicEpisodeAdapter(mComicEpisodes);

        if(isDaoXun) {
            tvXu.setText(R.string.daoxu);// 正序 逆序
            ivXu.setImageResource(R.drawable.ic_comic_dao);
            // The list is reversed once here to match the chosen order; each later toggle reverses
            // it again, so list order and isDaoXun stay in step.
            Collections.reverse(mComicEpisodes);
        } else {
            tvXu.setText(R.string.zhengxu);
            ivXu.setImageResource(R.drawable.ic_comic_zheng);
        }

        updateData();

        // mPosition stays the same natural index across a toggle, so updateData finds its new row:
        // episode 2 of 10 moves from row 2 to row 7, and the new order is saved.
        layoutXu.setOnClickListener(view -> {
            isDaoXun = !isDaoXun;
            if(isDaoXun) {
                tvXu.setText(R.string.daoxu);
                ivXu.setImageResource(R.drawable.ic_comic_dao);
            } else {
                tvXu.setText(R.string.zhengxu);
                ivXu.setImageResource(R.drawable.ic_comic_zheng);
            }

            Collections.reverse(mComicEpisodes);
            updateData();
        });

        // Only the flag and icon change here; updateData then installs the other adapter through
        // showData.
        iv_picture_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isPicture){
                    iv_picture_word.setImageResource(R.drawable.ic_comic_word);
                }
                else{
                    iv_picture_word.setImageResource(R.drawable.ic_comic_picture);
                }
                isPicture = !isPicture;
                updateData();
            }
        });

        mComicEpisodePictureAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position is the row index in the list as currently displayed; mPosition is the natural one.
                mPosition = isDaoXun ? mComicEpisodes.size() - 1 - position : position;
                // The new selection is checked and stored before the callbacks run.
                updateData();

                if(mSelectedComicEpisodeListener != null) {
                    mSelectedComicEpisodeListener.onEpisode(mPosition, isDaoXun, isPicture);
                }
                // The listener and the event both get the natural index, and the event carries
                // mComicInfo after saveHistory has run in updateData.
                EventBus.getDefault().post(new HomeEvent("CLICK_COMIC_EPISODE", mComicInfo, mPosition));

                dismiss();
            }
        });
        mComicEpisodeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Same mapping as the picture adapter: with 10 episodes reversed, row 0 becomes
                // natural index 9.
                mPosition = isDaoXun ? mComicEpisodes.size() - 1 - position : position;
                updateData();

                if(mSelectedComicEpisodeListener != null) {
                    mSelectedComicEpisodeListener.onEpisode(mPosition, isDaoXun, isPicture);
                }
                EventBus.getDefault().post(new HomeEvent("CLICK_COMIC_EPISODE", mComicInfo, mPosition));

                dismiss();
            }
        });
    }

    /**
     * Reversed with 10 episodes and mPosition 2, the row is 10 - 2 - 1 = 7. With mPosition -1
     * nothing is checked, and the row is -1 in natural order or the list size when reversed.
     */
    private void updateData() {
        if(isDaoXun) {
            mSavePosition = mComicEpisodes.size() - mPosition - 1;
        } else {
            mSavePosition = mPosition;
        }

        showData();

        if(isPicture){
            mComicEpisodePictureAdapter.setNewInstance(mComicEpisodes);
            if(mPosition!=-1){
                mComicEpisodePictureAdapter.setItemChecked(mSavePosition);
            }
            else{
                mComicEpisodePictureAdapter.notifyDataSetChanged();
            }
            recyclerView.scrollToPosition(mSavePosition);
        }
        else{
            mComicEpisodeAdapter.setNewInstance(mComicEpisodes);
            if(mPosition!=-1){
                mComicEpisodeAdapter.setItemChecked(mSavePosition);
            }
            else{
                mComicEpisodeAdapter.notifyDataSetChanged();
            }

            recyclerView.scrollToPosition(mSavePosition);
        }

        saveHistory();
    }

    /**
     * Runs on every updateData, so switching mode replaces the RecyclerView's adapter.
     */
    private void showData(){
        if(isPicture){
            recyclerView.setAdapter(mComicEpisodePictureAdapter);
        }
        else {
            recyclerView.setAdapter(mComicEpisodeAdapter);
        }
    }
    /**
     * A record is stored even when mPosition is -1, then carrying only the order flag on top of
     * the copied fields.
     */
    private void saveHistory() {
        if(mComicInfo == null || mComicEpisodes == null || mComicEpisodes.isEmpty()) return;

        // The Gson round trip makes a separate ComicInfo that carries the list in its natural
        // order. Only this copy gets the episode index and is stored.
        String jsonData = GsonUtils.toJson(mComicInfo);
        ComicInfo copyComic = GsonUtils.fromJson(jsonData, ComicInfo.class);

        // The copy was made before this line, so it needs its own setVault call.
        mComicInfo.setVault(isDaoXun);
        copyComic.setVault(isDaoXun);

        if(mPosition != -1) {
            // mSavePosition indexes the displayed list, which yields the episode at natural index
            // mPosition, e.g. row 7 of a reversed 10-episode list is episode 2.
            copyComic.setHistoryEpisodeIntro(mComicEpisodes.get(mSavePosition).getTitle());
            copyComic.setHistoryDuration(mComicEpisodes.size());
            mComicInfo.setHistoryEpisodeIntro(mComicEpisodes.get(mSavePosition).getTitle());
            mComicInfo.setHistoryDuration(mComicEpisodes.size());

            // Only the stored copy gets the episode index; mComicInfo's history episode is left as
            // it was.
            copyComic.setHistoryEpisode(mPosition);
        }
        CommonConfig.setHistoryComics(copyComic);
    }
}
