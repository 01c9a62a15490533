package com.bramenia.tvcat.net.inter;

import com.home.udianshijia.net.bean.Result;
import com.bramenia.eprendre.base.utils.CategoryTab;

import java.util.List;

/**
 * Receives the comic home tabs of the current source.
 */
public interface IGetComicHomeCategoryCallback {
    void onResult(Result<List<CategoryTab>> result);
}
