/*
 * Shows the "feature" page of a comic: its description, its comma-separated categories as tags, a
 * three-column grid of recommended comics and a banner ad. The comic arrives as JSON in the
 * arguments. The description and tags are filled in onBindView, while initData fetches the
 * recommendations and swaps them into the grid adapter on the UI thread. Tapping a grid cell posts
 * a CLICK_COMIC_DETAIL HomeEvent that ComicDetailFragment handles, and the banner built at bind
 * time is destroyed with the view.
 */
package com.home.udianshijia.ui.home.comic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.home.udianshijia.R;
import com.home.udianshijia.base.BaseLazyFragment;
import com.home.udianshijia.net.bean.Result;
import com.home.udianshijia.ui.event.HomeEvent;
import com.home.udianshijia.ui.home.comic.adapter.GridView2ComicAdapter;
import com.home.udianshijia.utils.AdsConstance;
import com.home.udianshijia.utils.UComicJarLoader;
import com.bramenia.eprendre.base.utils.ComicInfo;
import com.bramenia.tvcat.net.inter.IGetComicRecommendListCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 特色
 */
public class ComicCharacterFragment extends BaseLazyFragment {

    private TextView tv_description;
    private TagFlowLayout flowlayout_tag;
    /**
     * Parsed once from the "comic" argument and only read afterwards.
     */
    private ComicInfo mComicInfo;
    private RecyclerView recyclerView;
    private FrameLayout container_ad;

    /**
     * Backs both the adapter and the click lookup; initData replaces this reference with the
     * fetched list.
     */
    private List<ComicInfo> mComicInfoList = new ArrayList<>();
    private GridView2ComicAdapter mGridView2ComicAdapter;
    @Override
    public Object setLayout() {
        return R.layout.fragment_comic_character;
    }


    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        tv_description = view.findViewById(R.id.tv_description);
        flowlayout_tag = view.findViewById(R.id.flowlayout_tag);
        recyclerView = view.findViewById(R.id.recyclerView);
        container_ad = view.findViewById(R.id.container_ad);
        setLoadSir(recyclerView);

        // The arguments must carry the comic JSON under "comic", as ComicDetailFragment.initTab
        // puts it there.
        mComicInfo = GsonUtils.fromJson(getArguments().getString("comic"), ComicInfo.class);
        tv_description.setText(mComicInfo.getDescription());

        // With no category string the tag layout keeps its layout-file visibility and gets no
        // adapter.
        if(!TextUtils.isEmpty(mComicInfo.getVodClass())){
            flowlayout_tag.setVisibility(View.VISIBLE);
            List<String> tab = new ArrayList<>();
            String vodClass = mComicInfo.getVodClass();
            // Splits on commas, trims each piece and drops blanks, so "A, B,,C " yields the tags
            // A, B and C.
            String[] split = vodClass.split(",");
            for (String cls : split) {
                String trim = cls.trim();
                if(!trim.isEmpty()){
                    tab.add(trim);
                }
            }
            TagAdapter<String> mVodClassTagAdapter = new TagAdapter<String>(tab) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Inflating against the tag layout with attachToRoot false gives the tag its
                    // layout params; the flow layout adds it itself.
                    TextView tv = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_vodclass_tag, flowlayout_tag, false);
                    tv.setText(s);
                    return tv;
                }
            };
            flowlayout_tag.setAdapter(mVodClassTagAdapter);
        }
        mGridView2ComicAdapter = new GridView2ComicAdapter(mComicInfoList);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3) );
        recyclerView.setAdapter(mGridView2ComicAdapter);

        // The position indexes mComicInfoList, which after a successful load is the same list
        // handed to the adapter, so the posted comic matches the tapped cell.
        mGridView2ComicAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            EventBus.getDefault().post(new HomeEvent("CLICK_COMIC_DETAIL", mComicInfoList.get(position)));
        });
        AdView mAdView = new AdView(mActivity);
        // The banner size is computed for this container by AdsConstance.
        mAdView.setAdSize(AdsConstance.getAdSize(mActivity, container_ad));
        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Clearing first leaves the AdView as the container's sole child, which onDestroyView
        // relies on when it casts child 0.
        container_ad.removeAllViews();
        container_ad.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    /**
     * Shows the loading state and then requests the recommendations, passing 24 to the loader. A
     * result code of 200 counts as the only success.
     */
    @Override
    protected void initData() {
        showLoading();
        UComicJarLoader.INSTANCE.getRecommendList(24, new IGetComicRecommendListCallback() {
            @Override
            public void onResult(Result<List<ComicInfo>> result) {
                if(result.getCode() == 200) {
                    // View and adapter updates are posted to the UI thread, so they run there
                    // whichever thread delivers the result.
                    ViewUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mComicInfoList = result.getData();
                            // A successful but null or empty list shows the empty state and leaves
                            // the adapter's earlier list in place.
                            if(mComicInfoList == null || mComicInfoList.isEmpty()) {
                                showEmpty();
                            }else{
                                showContent();
                                mGridView2ComicAdapter.setNewInstance(mComicInfoList);
                                mGridView2ComicAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    // Any code other than 200 ends in the failure state.
                    ViewUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showFailure();
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        // The banner goes with the view; a new bind builds another.
        if (container_ad.getChildCount() > 0) {
            ((AdView) container_ad.getChildAt(0)).destroy();
        }
        super.onDestroyView();
    }

    /**
     * Carries no arguments; ComicDetailFragment uses only its class and the pager supplies the
     * "comic" bundle.
     */
    public static ComicCharacterFragment newInstance() {
        return new ComicCharacterFragment();
    }
}
