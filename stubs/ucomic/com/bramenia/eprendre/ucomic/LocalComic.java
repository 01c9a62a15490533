// Stand-in for the comic plug-in (assets/ucomic.jar, not served): its one source, which reads the comic site of the
// stand-in API server (stubs/server, /comic/...) over HTTP at the api.base.url system property (the app's setting).
package com.bramenia.eprendre.ucomic;

import com.bramenia.eprendre.base.sources.UComic;
import com.bramenia.eprendre.base.utils.CategoryMenu;
import com.bramenia.eprendre.base.utils.CategoryTab;
import com.bramenia.eprendre.base.utils.ComicInfo;
import com.bramenia.eprendre.base.utils.ComicPage;
import com.bramenia.eprendre.base.utils.OriginEnums;
import com.bramenia.eprendre.base.utils.UIEnums;
import com.bramenia.eprendre.base.utils.UIInfo;
import com.bramenia.exprendre.base.sources.AudioUrlExtractor;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.coroutines.Continuation;

public class LocalComic extends UComic {
    static final int PAGE_SIZE = 3, SEARCH_SIZE = 12;
    static final Gson GSON = new Gson();
    private final String base;

    public LocalComic() {
        String b = System.getProperty("api.base.url", "http://127.0.0.1:8686/");
        base = b.endsWith("/") ? b : b + "/";
    }

    @Override public int getOrigin() { return OriginEnums.WEB.getType(); }
    @Override public String getSourceId() { return "local-comic"; }
    @Override public String getUrl() { return base; }
    @Override public String getName() { return "本地漫画"; }
    @Override public String getDesc() { return "本机漫画站 " + base + "comic/"; }
    @Override public String getIcon() { return base + "img/comicsource_64_64.png"; }
    @Override public List<CategoryMenu> getCategoryMenus() { return Collections.emptyList(); }
    @Override public AudioUrlExtractor getAudioUrlExtractor() { return new AudioUrlExtractor() { }; }

    /** The tabs: 推荐 (the home page) and one per category, each with the URL its page loads. */
    @Override
    public List<CategoryTab> getHomeCategory() {
        List<CategoryTab> tabs = new ArrayList<>();
        for (JsonElement e : get(base + "comic/categories").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            tabs.add(new CategoryTab(o.get("title").getAsString(), o.get("url").getAsString()));
        }
        return tabs;
    }

    /** The home page as UI rows: the banner, then each section as a title and a grid (2 columns first, then 3). */
    @Override
    public List<UIInfo> getHomeRecommendUI(String url) {
        JsonObject home = get(url).getAsJsonObject();
        List<UIInfo> rows = new ArrayList<>();
        List<ComicInfo> banner = comics(home.getAsJsonArray("banner"));
        if (!banner.isEmpty()) rows.add(new UIInfo(UIEnums.BANNER.getType(), GSON.toJson(banner)));
        JsonArray sections = home.getAsJsonArray("sections");
        for (int i = 0; i < sections.size(); i++) {
            JsonObject s = sections.get(i).getAsJsonObject();
            rows.add(new UIInfo((i == 0 ? UIEnums.TITLE1 : UIEnums.TITLE2).getType(), s.get("title").getAsString()));
            rows.add(new UIInfo((i == 0 ? UIEnums.GRIDVIEW1 : UIEnums.GRIDVIEW2).getType(), GSON.toJson(comics(s.getAsJsonArray("comics")))));
        }
        return rows;
    }

    /** Page `page` of a category tab's URL. Called from Kotlin as a suspend function; it answers at once. */
    @Override
    public Object getCategoryList(String url, int page, Continuation<? super ComicPage> continuation) {
        return page(url, page, PAGE_SIZE);
    }

    @Override
    public Object search(String keywords, int page, Continuation<? super ComicPage> continuation) {
        return page(base + "comic/search?keyword=" + URLEncoder.encode(keywords, StandardCharsets.UTF_8), page, SEARCH_SIZE);
    }

    @Override
    public ComicPage getRankAllData(String url) {
        return page(url, 1, PAGE_SIZE);
    }

    @Override
    public List<ComicInfo> getRecommendList(int total) {
        return comics(get(base + "comic/recommend?total=" + total).getAsJsonArray());
    }

    /** A comic's detail link: its info with the episode list (each episode's playUrl is its page list link). */
    @Override
    public ComicInfo getComicDetailInfo(String url) {
        return GSON.fromJson(get(url), ComicInfo.class);
    }

    /** An episode link: the episode with the image URL of each page in `comics`. */
    @Override
    public Object getComicEpisodeInfo(String url, Continuation<? super ComicInfo> continuation) {
        return GSON.fromJson(get(url), ComicInfo.class);
    }

    private ComicPage page(String url, int page, int size) {
        String pageUrl = url + (url.contains("?") ? "&" : "?") + "page=" + page + "&size=" + size;
        JsonObject p = get(pageUrl).getAsJsonObject();
        List<ComicInfo> list = comics(p.getAsJsonArray("records"));
        int pages = Math.max(1, p.get("pages").getAsInt());
        String next = page < pages ? url + (url.contains("?") ? "&" : "?") + "page=" + (page + 1) + "&size=" + size : "";
        return new ComicPage(list, page, pages, pageUrl, next, list.size());
    }

    private static List<ComicInfo> comics(JsonArray a) {
        return GSON.fromJson(a, new TypeToken<List<ComicInfo>>() { }.getType());
    }

    /** GETs a link of the comic site and returns the data of its result envelope; a failed result throws. */
    private static JsonElement get(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                JsonObject r = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                if (r.get("code").getAsInt() != 200) throw new IllegalStateException(url + ": " + r.get("msg").getAsString());
                return r.get("data");
            } finally {
                c.disconnect();
            }
        } catch (IOException e) {
            throw new IllegalStateException(url + ": " + e, e);
        }
    }
}
