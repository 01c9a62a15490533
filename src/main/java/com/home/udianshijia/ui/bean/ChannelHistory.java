/*
 * Holds one watch-history record: a copy of a channel's details plus the playback progress, with
 * TABLE_NAME naming the table that stores it. addHistory fills every field from a ChannelBean and
 * stamps the current time. getHistoryChannel goes the other way, building a new ChannelBean from
 * the stored fields so the history can be shown or resumed like any other channel. The two methods
 * copy the same set of fields, except that created is only written going in and is never passed
 * back to the bean.
 */
package com.home.udianshijia.ui.bean;

import com.home.udianshijia.net.bean.ChannelBean;

public class ChannelHistory {
    /**
     * Name of the table that holds these records, exposed so code that stores or queries rows can
     * refer to one shared constant.
     */
    public static final String TABLE_NAME = "t_channel_history";
    /**
     * Copied from the bean's id, and getHistoryChannel writes it back as both the bean's id and
     * its channelId, so one value serves as the key for both.
     */
    private long id;

    private String title;

    private String imageUrl;

    private String focus;

    private float score;

    private int videoCount;

    private int latestOrder; //连载至

    private String period;
    private String types;
    private String vodClass;
    private String director;

    private String mainCharactor;

    private String remarks;

    private int channelType;
    /**
     * Episode, episode intro, position and duration are the saved progress, copied unchanged in
     * both directions; no units or ranges are enforced here.
     */
    private int historyEpisode;

    private String historyEpisodeIntro;

    private long historyPosition;

    private long historyDuration;
    /**
     * Milliseconds since the epoch, from System.currentTimeMillis in addHistory; otherwise only
     * set through setCreated.
     */
    private long created;
    public ChannelHistory(){}

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getVodClass() {
        return vodClass;
    }

    public void setVodClass(String vodClass) {
        this.vodClass = vodClass;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getMainCharactor() {
        return mainCharactor;
    }

    public void setMainCharactor(String mainCharactor) {
        this.mainCharactor = mainCharactor;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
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
    /**
     * Overwrites every field from the bean, including id, so calling it again with a newer bean
     * replaces the whole record rather than merging. The bean must not be null, or the first
     * getter call throws NullPointerException.
     */
    public void addHistory(ChannelBean bean){
        this.id = bean.getId();
        this.title = bean.getTitle();
        this.imageUrl = bean.getImageUrl();
        this.focus = bean.getFocus();
        this.score = bean.getScore();
        this.videoCount = bean.getVideoCount();
        this.latestOrder = bean.getLatestOrder();
        this.period = bean.getPeriod();
        this.types = bean.getTypes();
        this.vodClass = bean.getVodClass();
        this.director = bean.getDirector();
        this.mainCharactor = bean.getMainCharactor();
        this.remarks = bean.getRemarks();
        this.channelType = bean.getChannelType();
        this.historyEpisode = bean.getHistoryEpisode();
        this.historyEpisodeIntro = bean.getHistoryEpisodeIntro();
        this.historyPosition = bean.getHistoryPosition();
        this.historyDuration = bean.getHistoryDuration();
        // The timestamp is the moment of copying, not a value from the bean, so each call
        // refreshes it.
        this.created = System.currentTimeMillis();
    }
    /**
     * Returns a new bean on every call, so changes to it do not touch this record. created is not
     * copied, so the returned bean carries no time of viewing.
     */
    public ChannelBean getHistoryChannel(){
        ChannelBean bean = new ChannelBean();
        bean.setId(this.id);
        // The record keeps a single id, so channelId gets the same value; for id 42 both id and
        // channelId come out as 42.
        bean.setChannelId(this.id);
        bean.setTitle(this.title);
        bean.setImageUrl(this.imageUrl);
        bean.setFocus(this.focus);
        bean.setScore(this.score);
        bean.setVideoCount(this.videoCount);
        bean.setLatestOrder(this.latestOrder);
        bean.setPeriod(this.period);
        bean.setTypes(this.types);
        bean.setVodClass(this.vodClass);
        bean.setDirector(this.director);
        bean.setMainCharactor(this.mainCharactor);
        bean.setRemarks(this.remarks);
        bean.setChannelType(this.channelType);
        bean.setHistoryEpisode(this.historyEpisode);
        bean.setHistoryEpisodeIntro(this.historyEpisodeIntro);
        bean.setHistoryPosition(this.historyPosition);
        bean.setHistoryDuration(this.historyDuration);
        return bean;
    }
}
