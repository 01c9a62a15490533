/*
 * Shows the pages of a comic chapter as a vertical list of full-width images, with one URL string
 * per row. Each bind loads the page as a Bitmap into a CustomTarget kept in the image view's tag.
 * Every stage of the load (placeholder, result, error) resizes both the image view and its parent
 * ConstraintLayout to the screen width, with a height that keeps that bitmap's aspect ratio. setLP
 * does the arithmetic, so each row's height follows its own page's proportions rather than a fixed
 * size.
 */
package com.home.udianshijia.ui.home.comic.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;

import java.util.List;

public class ComicPlayAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ComicPlayAdapter(List<String> datas) {
        super(R.layout.item_comic_play, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView iv_content = helper.getView(R.id.iv_content);
        ConstraintLayout parent = helper.getView(R.id.parent);
        // Loaded as a Bitmap into a custom target so the row can be resized to the image's pixel
        // size before display. The row's earlier request is cleared first, so a late page cannot
        // land in a recycled row.
        Glide.with(getContext()).clear((CustomTarget<?>) iv_content.getTag(R.id.iv_content));
        // The target returned by into is stored under the iv_content id, which is the key the
        // clear call above reads on the next bind of this row.
        iv_content.setTag(R.id.iv_content, Glide.with(getContext())
            .asBitmap()
            .placeholder(R.drawable.ic_pic_255_340_comic)
            .error(R.drawable.ic_pic_255_340_comic)
            .load(item)
            .into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    iv_content.setImageBitmap(resource);
                    // FIT_XY does not distort here because setLP below gives the view the bitmap's
                    // own aspect ratio.
                    iv_content.setScaleType(ImageView.ScaleType.FIT_XY);
                    setLP(iv_content, resource);
                    setLP(parent, resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    // The placeholder drawable is turned into a bitmap so setLP can size the row
                    // from its dimensions before the real page arrives; CENTER_CROP fills the row
                    // with it.
                    Bitmap bitmap = ImageUtils.drawable2Bitmap(placeholder);
                    iv_content.setImageBitmap(bitmap);
                    iv_content.setBackground(placeholder);
                    iv_content.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    setLP(iv_content, bitmap);
                    setLP(parent, bitmap);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // Same handling with the error drawable, so a failed page takes that
                    // drawable's proportions.
                    Bitmap bitmap = ImageUtils.drawable2Bitmap(errorDrawable);
                    iv_content.setImageBitmap(bitmap);
                    iv_content.setBackground(errorDrawable);
                    iv_content.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    setLP(iv_content, bitmap);
                    setLP(parent, bitmap);
                }
            }));
    }

    /**
     * bitmap的宽高设置，宽度恒定，高度自适应
     */
    private static void setLP(View view, Bitmap bitmap) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        int screenWidth = ScreenUtils.getScreenWidth();
        // Multiplies before dividing to keep integer precision: an 800 x 1200 page on a
        // 1080-pixel-wide screen gives 1200 * 1080 / 800 = 1620.
        int height = imageHeight * screenWidth / imageWidth;
        lp.width = screenWidth;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /**
     * Sets an explicit pixel width and height on the view's existing layout params.
     */
    private static void setLP(View view, int w, int h) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = w;
        lp.height = h;
        view.setLayoutParams(lp);
    }
}
