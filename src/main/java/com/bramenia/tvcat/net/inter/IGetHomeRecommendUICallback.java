package com.bramenia.tvcat.net.inter;

import com.home.udianshijia.net.bean.Result;
import com.bramenia.eprendre.base.utils.UIInfo;

import java.util.List;

/**
 * Receives the rows of a source's home page.
 */
public interface IGetHomeRecommendUICallback {
    void onResult(Result<List<UIInfo>> result);
}
