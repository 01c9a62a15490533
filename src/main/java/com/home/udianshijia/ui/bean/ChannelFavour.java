/*
 * Stores one favourited programme as a Room row in t_channel_favour, keyed by the programme id.
 * addFavour fills an instance from a ChannelBean and stamps created with the current time in
 * milliseconds, and getFavourChannel turns a stored row back into a fresh ChannelBean for the rest
 * of the app. Room reads and writes every field through the getters and setters below, so each
 * persisted field needs both. Call addFavour before inserting, so that created holds the time the
 * favourite was saved.
 */
package com.home.udianshijia.ui.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.home.udianshijia.net.bean.ChannelBean;

@Entity(tableName = ChannelFavour.TABLE_NAME)
public class ChannelFavour {

    /**
     * The DAO queries refer to the table in upper case. SQLite matches table names without regard
     * to case, so both spellings address the same table.
     */
    public static final String TABLE_NAME = "t_channel_favour";

    /**
     * 电影id
     */
    @PrimaryKey
    private long id;
    /**
     * 电影名
     */
    private String title;

    /**
     * 封面
     */
    @ColumnInfo(name = "image_url")
    private String imageUrl;

    /**
     * 焦点图
     */
    private String focus;

    /**
     * 评分
     */
    private float score;

    /**
     * 分集数量
     */
    @ColumnInfo(name = "video_count")
    private int videoCount;

    /**
     * 最新一集
     */
    @ColumnInfo(name = "latest_order")
    private int latestOrder;

    /**
     * 期数
     */
    private String period;

    /**
     * 分类
     */
    private String types;

    /**
     * 地区
     */
    @ColumnInfo(name = "vod_class")
    private String vodClass;

    /**
     * 导演
     */
    private String director;

    /**
     * 主演
     */
    @ColumnInfo(name = "main_charactor")
    private String mainCharactor;

    /**
     * 状态
     */
    private String remarks;

    /**
     * Copied as-is from and to ChannelBean. The entity itself never reads or interprets this
     * value.
     */
    @ColumnInfo(name = "channel_type")
    private int channelType;

    /**
     * This and the next three history fields are copied from the bean when the favourite is saved.
     * The stored values are whatever playback data the bean held at that moment; later changes to
     * the bean do not reach the row.
     */
    @ColumnInfo(name = "history_episode")
    private int historyEpisode;

    @ColumnInfo(name = "history_episode_intro")
    private String historyEpisodeIntro;

    @ColumnInfo(name = "history_position")
    private long historyPosition;

    @ColumnInfo(name = "history_duration")
    private long historyDuration;

    /**
     * Time in milliseconds set by addFavour. The DAO lists favourites by this value, newest first.
     */
    private long created;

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
        return this.channelType;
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
     * Overwrites every persisted field from the bean, including id, so reusing an instance for
     * another channel leaves nothing from the old one. Inserting the result with the REPLACE
     * insert for an id that is already stored replaces the old row and moves it to the top of the
     * newest-first list, because created is restamped.
     */
    public void addFavour(ChannelBean channel){
        this.id = channel.getId();
        this.title = channel.getTitle();
        this.imageUrl = channel.getImageUrl();
        this.focus = channel.getFocus();
        this.score = channel.getScore();
        this.videoCount = channel.getVideoCount();
        this.latestOrder = channel.getLatestOrder();
        this.period = channel.getPeriod();
        this.types = channel.getTypes();
        this.vodClass = channel.getVodClass();
        this.director = channel.getDirector();
        this.mainCharactor = channel.getMainCharactor();
        this.remarks = channel.getRemarks();
        this.channelType = channel.getChannelType();
        this.historyEpisode = channel.getHistoryEpisode();
        this.historyEpisodeIntro = channel.getHistoryEpisodeIntro();
        this.historyPosition = channel.getHistoryPosition();
        this.historyDuration = channel.getHistoryDuration();
        // Taken from the wall clock, not from the bean, so created always means the time this
        // method ran.
        this.created = System.currentTimeMillis();
    }

    /**
     * Builds a new bean on each call, so changes made to the returned bean do not alter this
     * entity or its row.
     */
    public ChannelBean getFavourChannel(){
        ChannelBean channel = new ChannelBean();
        channel.setId(this.id);
        // The stored id is written to both id and channelId, because the row keeps only one
        // identifier.
        channel.setChannelId(this.id);
        channel.setTitle(this.title);
        channel.setImageUrl(this.imageUrl);
        channel.setFocus(this.focus);
        channel.setScore(this.score);
        channel.setVideoCount(this.videoCount);
        channel.setLatestOrder(this.latestOrder);
        channel.setPeriod(this.period);
        channel.setTypes(this.types);
        channel.setVodClass(this.vodClass);
        channel.setDirector(this.director);
        channel.setMainCharactor(this.mainCharactor);
        channel.setRemarks(this.remarks);
        channel.setChannelType(this.channelType);
        channel.setHistoryEpisode(this.historyEpisode);
        channel.setHistoryEpisodeIntro(this.historyEpisodeIntro);
        channel.setHistoryPosition(this.historyPosition);
        channel.setHistoryDuration(this.historyDuration);
        // created is not copied back, so the returned bean carries no save time.
        return channel;
    }
}
