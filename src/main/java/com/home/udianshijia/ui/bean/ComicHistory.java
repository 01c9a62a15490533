/*
 * Holds one watch-history entry for a comic with the same fields and conversions as ComicFavour.
 * addHistoryComic copies a ComicInfo into it and stamps created with the clock time;
 * getHistoryComic turns it back into a new ComicInfo. id is never taken from ComicInfo, and
 * created is never handed back. The accessors store and return values as given, with no
 * validation.
 */
package com.home.udianshijia.ui.bean;

import com.bramenia.eprendre.base.utils.ComicInfo;

public class ComicHistory {

    /**
     * Constant that no code in this class reads; only callers that use it depend on its value.
     */
    public static final String TABLE_NAME = "t_comic_history";

    /**
     * Row id: addHistoryComic does not touch it, so a fresh object stays at 0 until setId, and
     * getHistoryComic copies it to ComicInfo.setId.
     */
    private long id;

    private String comicId;

    private String title;

    private String imageUrl;

    private String focus;

    private float score;

    private int videoCount;

    private int latestOrder;

    private String vodClass;

    private String remarks;

    private int historyEpisode;

    private String historyEpisodeIntro;

    private long historyPosition;

    private long historyDuration;

    /**
     * Epoch milliseconds from the clock in addHistoryComic; getHistoryComic leaves it out, so
     * getCreated is the only way to read it.
     */
    private long created;

    private boolean isVault;

    private String description;

    private String playUrl;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getComicId() {
        return comicId;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getLatestOrder() {
        return latestOrder;
    }

    public void setLatestOrder(int latestOrder) {
        this.latestOrder = latestOrder;
    }

    public String getVodClass() {
        return vodClass;
    }

    public void setVodClass(String vodClass) {
        this.vodClass = vodClass;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getHistoryEpisode() {
        return historyEpisode;
    }

    public void setHistoryEpisode(int historyEpisode) {
        this.historyEpisode = historyEpisode;
    }

    public String getHistoryEpisodeIntro() {
        return historyEpisodeIntro;
    }

    public void setHistoryEpisodeIntro(String historyEpisodeIntro) {
        this.historyEpisodeIntro = historyEpisodeIntro;
    }

    public long getHistoryPosition() {
        return historyPosition;
    }

    public void setHistoryPosition(long historyPosition) {
        this.historyPosition = historyPosition;
    }

    public long getHistoryDuration() {
        return historyDuration;
    }

    public void setHistoryDuration(long historyDuration) {
        this.historyDuration = historyDuration;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public boolean isVault() {
        return isVault;
    }

    public void setVault(boolean vault) {
        isVault = vault;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * Refreshes every field except id from channel; a null channel fails with NullPointerException
     * on the first getter. Strings keep the same references as channel, and primitives are copied
     * by value. Example: a call while the clock reads 8000 ms sets created to 8000 and keeps any
     * id already set.
     */
    public void addHistoryComic(ComicInfo channel) {
        this.comicId = channel.getComicId();
        this.title = channel.getTitle();
        this.imageUrl = channel.getImageUrl();
        this.focus = channel.getFocus();
        this.score = channel.getScore();
        this.videoCount = channel.getVideoCount();
        this.latestOrder = channel.getLatestOrder();
        this.vodClass = channel.getVodClass();
        this.remarks = channel.getRemarks();
        this.historyEpisode = channel.getHistoryEpisode();
        this.historyEpisodeIntro = channel.getHistoryEpisodeIntro();
        this.historyPosition = channel.getHistoryPosition();
        this.historyDuration = channel.getHistoryDuration();
        // Taken from the clock rather than from channel, so refreshing an existing entry this way
        // moves created to the time of that refresh.
        this.created = System.currentTimeMillis();
        this.isVault = channel.isVault();
        this.description = channel.getDescription();
        this.playUrl = channel.getPlayUrl();
    }

    /**
     * Builds a separate ComicInfo on each call, so edits to it don't affect this entry, apart from
     * shared string references. created is left out.
     */
    public ComicInfo getHistoryComic() {
        ComicInfo comic = new ComicInfo();
        comic.setId(this.id);
        comic.setComicId(this.comicId);
        comic.setTitle(this.title);
        comic.setImageUrl(this.imageUrl);
        comic.setFocus(this.focus);
        comic.setScore(this.score);
        comic.setVideoCount(this.videoCount);
        comic.setLatestOrder(this.latestOrder);
        comic.setVodClass(this.vodClass);
        comic.setRemarks(this.remarks);
        comic.setHistoryEpisode(this.historyEpisode);
        comic.setHistoryEpisodeIntro(this.historyEpisodeIntro);
        comic.setHistoryPosition(this.historyPosition);
        comic.setHistoryDuration(this.historyDuration);
        comic.setVault(this.isVault);
        comic.setDescription(this.description);
        comic.setPlayUrl(this.playUrl);
        return comic;
    }
}
