// Stand-in for the comic plug-in (assets/ucomic.jar, not served): its entry class, which UComicJarLoader loads by
// name through DexClassLoader and whose static getDesc() and getSources() it calls by reflection.
package com.bramenia.eprendre.ucomic;

import com.bramenia.eprendre.base.sources.UComic;

import java.util.Collections;
import java.util.List;

public class SourceEntry {
    public static String getDesc() {
        return "漫画插件: 1 个源 (本地漫画)";
    }

    public static List<UComic> getSources() {
        return Collections.singletonList(new LocalComic());
    }
}
