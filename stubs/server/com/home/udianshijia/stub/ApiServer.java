// Stand-in for the app's API server (ServerService, not served): a small HTTP server on 127.0.0.1 that answers the
// endpoints the screens call from stubs/server/data.json, and serves m3u8 playlists, .ts segments, images and the jar;
// also the comic site (/comic/...) that the comic plug-in stand-in (stubs/ucomic) reads.
package com.home.udianshijia.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Start: {@code java -Dapi.port=8686 -Dapi.data=stubs/server/data.json -Dapi.jar=target/assets/ucomic.jar ... ApiServer},
 * or {@link #start(int)} / {@link #stop()} in-process. Paths are those of ServerService, from the root of
 * http://127.0.0.1:&lt;port&gt;/. Every answer is the Result envelope {status, code, msg, data, total}.
 */
public final class ApiServer {
    static final String CH = "/v3/api/app/channel/";
    /** SortEnums labels by type (0..8); a sort label picks the ordering in order(). */
    static final String[] SORTS = {"排序", "人气榜", "热播榜", "新上线", "日点击", "点击量", "周点击", "月点击", "新上线热播"};
    /** YearEnums labels with the year range each stands for. */
    static final String[] YEARS = {"更早", "80年代", "90年代", "2010-2000", "2016-2011", "2017", "2018", "2019", "2020", "2021", "2022"};
    static final int[][] YEAR_RANGES = {{0, 1979}, {1980, 1989}, {1990, 1999}, {2000, 2010}, {2011, 2016},
            {2017, 2017}, {2018, 2018}, {2019, 2019}, {2020, 2020}, {2021, 2021}, {2022, 2022}};
    static final Gson GSON = new Gson();

    static class Type { int type; String des; int typeId; }
    static class Src { String title; int episodes; }
    static class Ch {
        long id; int type; String title, focus, description, region, period; float score; long[] hits;
        List<String> types, director, actors; boolean banner; int origin, videoCount; List<Src> sources;
        int year() { return Integer.parseInt(period.substring(0, 4)); }
        int latest() { return sources.stream().mapToInt(s -> s.episodes).max().orElse(0); }
    }
    static class Version { String packageName, title, note, fileUrl; long versionCode; }
    static class Jar { Long id, appVersion, jarVersion; String title, appName, appPackage, jarName, jarPackage, typeClass, url; Integer isPublish; }
    /** A comic; episodes holds the page count of each episode. */
    static class Comic { String id, title, author, category, description, updated; List<String> tags; float score; long hits; boolean banner, finished; List<Integer> episodes; }
    static class Data { List<Type> types; List<Version> appVersions; List<Jar> jars; List<Ch> channels; List<Comic> comics; }

    private static HttpServer server;
    private static ExecutorService executor;
    private static Data data;
    private static String base;
    private static final Map<Long, Integer> pushMore = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> images = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = start(Integer.getInteger("api.port", 8686));
        System.out.println("API stand-in listening on http://127.0.0.1:" + port + "/");
    }

    /** Starts the server (once) on 127.0.0.1:port; port 0 picks a free one. Returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        if (server != null) return server.getAddress().getPort();
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(System.getProperty("api.data", "stubs/server/data.json"))), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(r, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ApiServer::handle);
        executor = Executors.newCachedThreadPool(task -> { Thread t = new Thread(task, "api-stub"); t.setDaemon(true); return t; });
        server.setExecutor(executor);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, List<String>> q = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/img/")) send(ex, 200, "image/png", image(path.substring(5)));
            else if (path.startsWith("/hls/")) hls(ex, path.substring(5).split("/"));
            else if (path.startsWith("/jar/")) jar(ex, path.substring(5));
            else {
                Object res = api(path, q, ex);
                if (res == null) send(ex, 404, "application/json;charset=utf-8", GSON.toJson(result(404, "no such endpoint", null, 0)).getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json;charset=utf-8", GSON.toJson(res).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json;charset=utf-8", GSON.toJson(result(500, String.valueOf(e), null, 0)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The endpoints; null for a path the app's API does not have. */
    private static Object api(String path, Map<String, List<String>> q, HttpExchange ex) throws IOException {
        switch (path) {
            case CH + "getTabCategory": {
                List<Object> tabs = new ArrayList<>();
                tabs.add(m("title", "推荐", "param", -1));
                for (Type t : data.types) if (data.channels.stream().anyMatch(c -> c.type == t.type)) tabs.add(m("title", t.des, "param", t.type));
                return ok(tabs);
            }
            case CH + "getHomeChannel": return ok(home(num(q, "type", -1)));
            case "/v2/api/app/channel/getChannelById": {
                long id = num(q, "channelId", 0);
                return data.channels.stream().filter(c -> c.id == id).findFirst()
                        .map(c -> (Object) ok(card(c, true))).orElse(result(404, "频道不存在", null, 0));
            }
            case CH + "findChannelsByType": {
                List<String> plots = q.getOrDefault("types", Collections.emptyList());
                int s = num(q, "sortType", 0);
                return ok(page(select(num(q, "type", -1), c -> plots.isEmpty() || c.types.stream().anyMatch(plots::contains),
                        s >= 0 && s < SORTS.length ? SORTS[s] : null), q, false));
            }
            case CH + "findChannelsByCategory":
            case CH + "findChannels": {
                String region = str(q, "region"), plot = str(q, "plot"), year = str(q, "year");
                int[] range = yearRange(year);
                Predicate<Ch> f = c -> (all(region, "地区") || region.equals(c.region)) && (all(plot, "类型") || c.types.contains(plot))
                        && (all(year, "年份") || (range != null && c.year() >= range[0] && c.year() <= range[1]));
                return ok(page(select(num(q, "type", -1), f, str(q, "sort")), q, false));
            }
            case CH + "findChannelsBySortType": return ok(page(select(num(q, "type", -1), c -> true, str(q, "sort")), q, false));
            case "/v2/api/app/channel/findChannelsByPopularity": return ok(page(select(num(q, "type", -1), c -> true, SORTS[1]), q, false));
            case CH + "findChannelsBySearch": {
                String t = str(q, "title").trim().toLowerCase(Locale.ROOT);
                return ok(page(select(-1, c -> !t.isEmpty() && c.title.toLowerCase(Locale.ROOT).contains(t), SORTS[5]), q, false));
            }
            case CH + "getSearchHotChannels": {
                List<Object> out = new ArrayList<>();
                for (Type t : data.types) {
                    List<Object> top = select(t.type, c -> true, SORTS[4]).stream().limit(10).map(c -> card(c, false)).collect(Collectors.toList());
                    if (!top.isEmpty()) out.add(m("id", t.type, "title", t.des, "count", top.size(), "channels", top));
                }
                return ok(out);
            }
            case CH + "getChannelCategory": return ok(categories(num(q, "type", -1)));
            case CH + "findShortPlayHomeChannels": {
                // The feed's random score is the seed of its order, so each page of one feed comes from the same order.
                List<Ch> shorts = select(4, c -> true, null); // 4: ChannelEnums.SHORTPLAY
                Collections.shuffle(shorts, new Random(Float.floatToIntBits(Float.parseFloat(q.containsKey("score") ? str(q, "score") : "0"))));
                return ok(page(shorts, q, true));
            }
            case "/v1/api/app/channel/addChannelPushMore": {
                JsonObject body = GSON.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                long id = body.has("channelId") && body.get("channelId").getAsLong() != 0 ? body.get("channelId").getAsLong()
                        : body.has("id") ? body.get("id").getAsLong() : 0;
                if (data.channels.stream().noneMatch(c -> c.id == id)) return result(404, "频道不存在", false, 0);
                return result(200, "success", true, pushMore.merge(id, 1, Integer::sum));
            }
            case CH + "getNewAppVersion": {
                String pkg = str(q, "packageName");
                return data.appVersions.stream().filter(v -> pkg.equals(v.packageName)).findFirst()
                        .map(v -> (Object) ok(m("versionCode", v.versionCode, "title", v.title, "note", v.note, "fileUrl", link(v.fileUrl))))
                        .orElse(result(200, "no update", null, 0));
            }
            case "/v1/api/ujar/getAPPJarResource": {
                String pkg = str(q, "appPackage");
                long version = num(q, "appVersion", 0);
                List<Object> out = new ArrayList<>();
                for (Jar j : data.jars) {
                    if (!Integer.valueOf(1).equals(j.isPublish) || !pkg.equals(j.appPackage) || j.appVersion > version) continue;
                    Jar e = GSON.fromJson(GSON.toJson(j), Jar.class);
                    e.url = base + "/jar/" + j.jarName;
                    out.add(e);
                }
                return ok(out);
            }
            // The comic site: tabs, the recommend page, a category's pages, search, recommendations, detail, episode pages.
            case "/comic/categories": {
                List<Object> tabs = new ArrayList<>();
                tabs.add(m("title", "推荐", "url", base + "/comic/home"));
                comicCategories().forEach(k -> tabs.add(m("title", k, "url", base + "/comic/list?category=" + URLEncoder.encode(k, StandardCharsets.UTF_8))));
                return ok(tabs);
            }
            case "/comic/home": {
                List<Object> sections = new ArrayList<>();
                comicSection(sections, "人气排行", comics(c -> true, false));
                comicSection(sections, "最近更新", comics(c -> true, true));
                comicCategories().forEach(k -> comicSection(sections, k, comics(c -> c.category.equals(k), false)));
                return ok(m("banner", comics(c -> c.banner, false).stream().limit(6).map(ApiServer::comicCard).collect(Collectors.toList()), "sections", sections));
            }
            case "/comic/list": {
                String k = str(q, "category");
                return ok(comicPage(comics(c -> c.category.equals(k), false), q));
            }
            case "/comic/search": {
                String t = str(q, "keyword").trim().toLowerCase(Locale.ROOT);
                return ok(comicPage(comics(c -> !t.isEmpty() && (c.title.toLowerCase(Locale.ROOT).contains(t)
                        || c.author.toLowerCase(Locale.ROOT).contains(t)), false), q));
            }
            case "/comic/recommend":
                return ok(comics(c -> true, false).stream().limit(Math.max(0, num(q, "total", 10))).map(ApiServer::comicCard).collect(Collectors.toList()));
            case "/comic/detail":
            case "/comic/episode": {
                Comic c = data.comics.stream().filter(x -> x.id.equals(str(q, "id"))).findFirst().orElse(null);
                int n = num(q, "ep", 0);
                if (c == null) return result(404, "漫画不存在", null, 0);
                if (path.endsWith("detail")) return ok(comicDetail(c));
                return n < 1 || n > c.episodes.size() ? result(404, "章节不存在", null, 0) : ok(comicEpisode(c, n, true));
            }
            default: return null;
        }
    }

    /** The home payload of one tab; the app sends the tab's typeId (-1: all types). */
    private static Map<String, Object> home(int typeId) {
        Integer type = typeId == -1 ? Integer.valueOf(-1)
                : data.types.stream().filter(t -> t.typeId == typeId).map(t -> t.type).findFirst().orElse(null);
        Map<String, Object> out = new LinkedHashMap<>();
        if (type == null) return out;
        out.put("banner", select(type, c -> c.banner, SORTS[6]).stream().limit(6).map(c -> card(c, false)).collect(Collectors.toList()));
        List<Object> sections = new ArrayList<>();
        if (type == -1) {
            for (Type t : data.types) section(sections, t.des, select(t.type, c -> true, SORTS[6]));
        } else {
            section(sections, "正在热播", select(type, c -> true, SORTS[2]));
            section(sections, "新片上线", select(type, c -> true, SORTS[3]));
            section(sections, "高分好评", select(type, c -> c.score >= 8, SORTS[1]));
        }
        out.put("titleChannels", sections);
        List<Ch> popular = select(type, c -> true, SORTS[1]);
        out.put("popularity", popular.stream().limit(12).map(c -> card(c, false)).collect(Collectors.toList()));
        select(type, c -> true, SORTS[4]).stream().findFirst().ifPresent(c -> out.put("search", c.title));
        return out;
    }

    private static void section(List<Object> sections, String title, List<Ch> channels) {
        if (!channels.isEmpty()) sections.add(m("title", title, "channels", channels.stream().limit(6).map(c -> card(c, false)).collect(Collectors.toList())));
    }

    /** The four chip rows of AllCategoryFragment: sort, plot, region, year; each group's own label means "all". */
    private static List<Object> categories(int type) {
        List<Ch> chs = select(type, c -> true, null);
        List<Object> sorts = new ArrayList<>();
        for (int s : new int[]{1, 2, 3, 5}) sorts.add(m("label", SORTS[s], "sort", s, "children", new ArrayList<>()));
        List<Object> plots = chips(chs.stream().flatMap(c -> c.types.stream()).distinct().collect(Collectors.toList()));
        List<Object> regions = chips(chs.stream().map(c -> c.region).distinct().collect(Collectors.toList()));
        List<String> years = new ArrayList<>();
        for (int i = YEARS.length - 1; i >= 0; i--) {
            int[] r = YEAR_RANGES[i];
            if (chs.stream().anyMatch(c -> c.year() >= r[0] && c.year() <= r[1])) years.add(YEARS[i]);
        }
        return Arrays.asList(m("label", "排序", "sort", 0, "children", sorts), m("label", "类型", "sort", 1, "children", plots),
                m("label", "地区", "sort", 2, "children", regions), m("label", "年份", "sort", 3, "children", chips(years)));
    }

    private static List<Object> chips(List<String> labels) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) out.add(m("label", labels.get(i), "sort", i + 1, "children", new ArrayList<>()));
        return out;
    }

    /** Channels of a type (-1: every type) that pass the filter, in the order a sort label names. */
    private static List<Ch> select(int type, Predicate<Ch> filter, String sort) {
        List<Ch> out = data.channels.stream().filter(c -> (type == -1 || c.type == type) && filter.test(c)).collect(Collectors.toList());
        if (SORTS[8].equals(sort) && !out.isEmpty()) { // new and hot: online within a year of the newest, by weekly hits
            LocalDate newest = out.stream().map(c -> LocalDate.parse(c.period)).max(Comparator.naturalOrder()).get();
            out.removeIf(c -> LocalDate.parse(c.period).isBefore(newest.minusYears(1)));
        }
        if (sort != null) out.sort(order(sort).thenComparingLong(c -> c.id));
        return out;
    }

    private static Comparator<Ch> order(String sort) {
        switch (sort) {
            case "人气榜": return Comparator.<Ch>comparingDouble(c -> -c.score).thenComparingLong(c -> -c.hits[0]);
            case "热播榜": case "周点击": case "新上线热播": return Comparator.comparingLong(c -> -c.hits[2]);
            case "新上线": return Comparator.comparing((Ch c) -> c.period).reversed();
            case "日点击": return Comparator.comparingLong(c -> -c.hits[3]);
            case "月点击": return Comparator.comparingLong(c -> -c.hits[1]);
            default: return Comparator.comparingLong(c -> -c.hits[0]); // 点击量, and 排序 (no choice)
        }
    }

    /** A PageBean: records of page `page` (from 1) of `offset` items, with current, size, total and pages. */
    private static Map<String, Object> page(List<Ch> all, Map<String, List<String>> q, boolean withSources) {
        int page = Math.max(1, num(q, "page", 1)), size = Math.max(1, num(q, "offset", 10));
        List<Object> records = all.stream().skip((long) (page - 1) * size).limit(size).map(c -> card(c, withSources)).collect(Collectors.toList());
        return m("records", records, "current", page, "size", size, "total", all.size(), "pages", (all.size() + size - 1) / size);
    }

    /** A channel as the app's ChannelBean; list-valued fields go as JSON text, as the screens parse them. */
    private static Map<String, Object> card(Ch c, boolean withSources) {
        int latest = c.latest();
        String remarks = c.type == 1 ? "正片" : (latest >= c.videoCount ? "全" : "更新至") + latest + (c.type == 2 ? "期" : "集");
        Map<String, Object> out = m("id", c.id, "channelId", c.id, "title", c.title, "imageUrl", base + "/img/c" + c.id + "_255_340.png",
                "bannerImage", base + "/img/b" + c.id + "_640_360.png", "description", c.description, "focus", c.focus, "remarks", remarks,
                "score", c.score, "videoCount", c.videoCount, "latestOrder", latest, "origin", c.origin, "period", c.period,
                "isBanner", c.banner ? 1 : 0, "types", GSON.toJson(c.types), "vodClass", GSON.toJson(c.types),
                "director", GSON.toJson(c.director), "mainCharactor", GSON.toJson(c.actors), "channelType", c.type);
        if (withSources) {
            List<Object> sources = new ArrayList<>();
            for (int s = 0; s < c.sources.size(); s++) {
                List<Object> streams = new ArrayList<>();
                for (int n = 1; n <= c.sources.get(s).episodes; n++) {
                    String title = c.type == 1 ? "正片" : c.type <= 4 ? String.valueOf(n) : "第" + n + "集";
                    streams.add(m("id", c.id * 10000 + s * 1000 + n, "title", title, "subTitle", c.title + " " + title,
                            "focus", c.type == 2 ? "第" + n + "期" : c.focus, "period", LocalDate.parse(c.period).plusWeeks(n - 1).toString(),
                            "playUrl", base + "/hls/" + c.id + "/" + s + "/" + n + ".m3u8", "sort", n, "channelType", c.type));
                }
                sources.add(m("title", c.sources.get(s).title, "sort", s + 1, "streams", streams));
            }
            out.put("sources", sources);
        }
        return out;
    }

    private static List<String> comicCategories() {
        return data.comics.stream().map(c -> c.category).distinct().collect(Collectors.toList());
    }

    /** Comics that pass the filter, most read first, or newest first. */
    private static List<Comic> comics(Predicate<Comic> filter, boolean newest) {
        Comparator<Comic> order = newest ? Comparator.comparing((Comic c) -> c.updated).reversed() : Comparator.comparingLong(c -> -c.hits);
        return data.comics.stream().filter(filter).sorted(order.thenComparing(c -> c.id)).collect(Collectors.toList());
    }

    private static void comicSection(List<Object> sections, String title, List<Comic> comics) {
        if (!comics.isEmpty()) sections.add(m("title", title, "comics", comics.stream().limit(6).map(ApiServer::comicCard).collect(Collectors.toList())));
    }

    /** Page `page` (from 1) of `size` comics, with current, size, total and pages, as page() does for channels. */
    private static Map<String, Object> comicPage(List<Comic> all, Map<String, List<String>> q) {
        int page = Math.max(1, num(q, "page", 1)), size = Math.max(1, num(q, "size", 10));
        List<Object> records = all.stream().skip((long) (page - 1) * size).limit(size).map(ApiServer::comicCard).collect(Collectors.toList());
        return m("records", records, "current", page, "size", size, "total", all.size(), "pages", (all.size() + size - 1) / size);
    }

    /** A comic in the shape of the app's ComicInfo; its playUrl is its detail link. */
    private static Map<String, Object> comicCard(Comic c) {
        int n = c.episodes.size();
        return m("id", Long.parseLong(c.id), "comicId", c.id, "title", c.title, "author", c.author, "imageUrl", base + "/img/comic" + c.id + "_255_340.png",
                "bannerImage", base + "/img/comicb" + c.id + "_640_360.png", "description", c.description, "score", c.score,
                "vodClass", String.join(",", c.tags), "videoCount", n, "latestOrder", n, "remarks", (c.finished ? "全" + n + "话" : "更新至第" + n + "话"),
                "updateTime", c.updated, "isPictures", true, "playUrl", base + "/comic/detail?id=" + c.id);
    }

    private static Map<String, Object> comicDetail(Comic c) {
        Map<String, Object> out = comicCard(c);
        List<Object> episodes = new ArrayList<>();
        for (int n = 1; n <= c.episodes.size(); n++) episodes.add(comicEpisode(c, n, false));
        out.put("episodes", episodes);
        return out;
    }

    /** Episode n (from 1): title, cover and link, and with pages the image URL of each page (in "comics"). */
    private static Map<String, Object> comicEpisode(Comic c, int n, boolean pages) {
        int count = c.episodes.get(n - 1);
        Map<String, Object> out = m("id", Long.parseLong(c.id) * 1000 + n, "comicId", c.id, "title", "第" + n + "话", "imageUrl", base + "/img/ep" + c.id + "-" + n + "_480_270.png",
                "playUrl", base + "/comic/episode?id=" + c.id + "&ep=" + n, "sort", n, "videoCount", count, "isPictures", true);
        if (pages) {
            List<String> images = new ArrayList<>();
            for (int k = 1; k <= count; k++) images.add(base + "/img/page" + c.id + "-" + n + "-" + k + "_480_640.png");
            out.put("comics", images);
        }
        return out;
    }

    /** /hls/{channel}/{source}/{episode}.m3u8: a playlist of 3 segments; /hls/{channel}/{source}/{episode}/{n}.ts: one segment. */
    private static void hls(HttpExchange ex, String[] p) throws IOException {
        Ch c = p.length >= 3 ? data.channels.stream().filter(x -> String.valueOf(x.id).equals(p[0])).findFirst().orElse(null) : null;
        int s = c == null ? -1 : parse(p[1], -1);
        int n = c == null ? -1 : parse(p.length == 3 ? p[2].replace(".m3u8", "") : p[2], -1);
        if (c == null || s < 0 || s >= c.sources.size() || n < 1 || n > c.sources.get(s).episodes) { send(ex, 404, "text/plain", new byte[0]); return; }
        String dir = base + "/hls/" + c.id + "/" + s + "/" + n;
        if (p.length == 3 && p[2].endsWith(".m3u8")) {
            StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n");
            for (int i = 0; i < 3; i++) b.append("#EXTINF:2.0,\n").append(dir).append('/').append(i).append(".ts\n");
            send(ex, 200, "application/vnd.apple.mpegurl", b.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8));
        } else if (p.length == 4 && p[3].matches("[0-2]\\.ts")) {
            byte[] ts = new byte[188]; // one MPEG-TS null packet whose filler names the segment
            Arrays.fill(ts, (byte) 0xFF);
            ts[0] = 0x47; ts[1] = 0x1F; ts[2] = (byte) 0xFF; ts[3] = 0x10;
            byte[] tag = (c.id + "/" + s + "/" + n + "/" + p[3]).getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(tag, 0, ts, 4, tag.length);
            send(ex, 200, "video/mp2t", ts);
        } else send(ex, 404, "text/plain", new byte[0]);
    }

    /** /jar/{jarName}: the file at -Dapi.jar (default target/assets/ucomic.jar, made by the build) for a published jar entry, if present. */
    private static void jar(HttpExchange ex, String name) throws IOException {
        Path file = Paths.get(System.getProperty("api.jar", "target/assets/ucomic.jar"));
        boolean known = data.jars.stream().anyMatch(j -> name.equals(j.jarName) && Integer.valueOf(1).equals(j.isPublish));
        if (known && Files.isRegularFile(file)) send(ex, 200, "application/java-archive", Files.readAllBytes(file));
        else send(ex, 404, "text/plain", new byte[0]);
    }

    /** /img/{name}_{w}_{h}.png: a plain solid-colour PNG of that size, its colour taken from the name. */
    private static byte[] image(String file) {
        return images.computeIfAbsent(file, f -> {
            String[] p = f.replace(".png", "").split("_");
            int w = p.length == 3 ? Math.min(640, Math.max(1, parse(p[1], 64))) : 64, h = p.length == 3 ? Math.min(640, Math.max(1, parse(p[2], 64))) : 64;
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((Math.abs(p[0].hashCode()) % 360) / 360f, 0.35f, 0.75f);
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new RuntimeException(e); }
            return out.toByteArray();
        });
    }

    private static int[] yearRange(String label) {
        int i = Arrays.asList(YEARS).indexOf(label);
        return i < 0 ? null : YEAR_RANGES[i];
    }

    /** A chip value that selects everything: none, the group's own label, 全部, or a number not above 0 (findChannels' plot). */
    private static boolean all(String v, String groupLabel) {
        return v.isEmpty() || v.equals(groupLabel) || v.equals("全部") || (v.matches("-?\\d+") && Integer.parseInt(v) <= 0);
    }

    private static Map<String, Object> ok(Object data) {
        return result(200, "success", data, data instanceof List ? ((List<?>) data).size() : 0);
    }

    private static Map<String, Object> result(int code, String msg, Object data, int total) {
        return m("status", code == 200 ? "success" : "fail", "code", code, "msg", msg, "data", data, "total", total);
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    private static String link(String url) { return url.startsWith("/") ? base + url : url; }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            q.computeIfAbsent(k, x -> new ArrayList<>()).add(i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String str(Map<String, List<String>> q, String k) { return q.containsKey(k) ? q.get(k).get(0) : ""; }

    private static int num(Map<String, List<String>> q, String k, int def) { return parse(str(q, k), def); }

    private static int parse(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return def; }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}
