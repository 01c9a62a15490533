/*
 * Holds one saved channel as a Room row in t_channel_vault. The row keeps the channel's
 * descriptive fields, its playback history (episode, episode name, position and duration) and a
 * created time. Data comes in as ChannelBean, goes through addVault, and is then written by the
 * DAO insert. On the way out, a row read by the DAO becomes a fresh ChannelBean through
 * getVaultChannel. created stays on the row and is not passed back to the bean.
 */
package com.home.udianshijia.ui.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.home.udianshijia.net.bean.ChannelBean;

/**
 * TABLE_NAME feeds this annotation, while the DAO's queries spell the table T_CHANNEL_VAULT;
 * SQLite treats table names case-insensitively, so both refer to the same table.
 */
@Entity(tableName = ChannelVault.TABLE_NAME)
public class ChannelVault {
    /**
     * There is no autoGenerate, so the key is whatever id the caller or addVault sets. Combined
     * with the DAO's REPLACE insert, each id keeps at most one row, and saving the same channel
     * again overwrites it.
     */
    @PrimaryKey
    private long id;
    private String title; // 标题
    @ColumnInfo(name = "image_url")
    private String imageUrl; //图片地址
    private String focus;  //焦点
    private float score; //评分
    @ColumnInfo(name = "video_count")
    private int videoCount;   // 视频总数
    @ColumnInfo(name = "latest_order")
    private int latestOrder;  //最新期数
    private String period;   //期数
    private String types;  //类型
    @ColumnInfo(name = "vod_class")
    private String vodClass;   //分类
    private String director; //导演
    @ColumnInfo(name = "main_charactor")
    private String mainCharactor; //主角
    private String remarks;

    @ColumnInfo(name = "channel_type")
    private int channelType;            //频道类型


    //历史记录
    @ColumnInfo(name = "history_episode")
    private int historyEpisode;         //第几集

    @ColumnInfo(name = "history_episode_intro")
    private String historyEpisodeIntro; //单集名称

    @ColumnInfo(name = "history_position")
    private long historyPosition;       //历史播放位置

    @ColumnInfo(name = "history_duration")
    private long historyDuration;       //总时长

    /**
     * addVault sets this to System.currentTimeMillis(), and getAllChannelVault sorts on it in
     * descending order, so the most recently added channel comes first. A row saved without
     * addVault or setCreated keeps the Java default of 0 and sorts after every stamped row.
     */
    private long created;

    public static final String TABLE_NAME = "t_channel_vault";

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
     * Overwrites every stored field from the bean, history fields included. A caller that only
     * wants to refresh the playback history must still pass a bean that carries the other fields.
     * A null bean throws NullPointerException at the first getter.
     */
    public void addVault(ChannelBean channelBean){
        this.id = channelBean.getId();
        this.title = channelBean.getTitle();
        this.imageUrl = channelBean.getImageUrl();
        this.focus = channelBean.getFocus();
        this.score = channelBean.getScore();
        this.videoCount = channelBean.getVideoCount();
        this.latestOrder = channelBean.getLatestOrder();
        this.period = channelBean.getPeriod();
        this.types = channelBean.getTypes();
        this.vodClass = channelBean.getVodClass();
        this.director = channelBean.getDirector();
        this.mainCharactor = channelBean.getMainCharactor();
        this.remarks = channelBean.getRemarks();
        this.channelType = channelBean.getChannelType();

        this.historyEpisode = channelBean.getHistoryEpisode();
        this.historyEpisodeIntro = channelBean.getHistoryEpisodeIntro();
        this.historyPosition = channelBean.getHistoryPosition();
        this.historyDuration = channelBean.getHistoryDuration();

        // created comes from the clock, not from the bean. If a channel that already has a row is
        // added again, it gets a newer time, so after the REPLACE insert it moves to the top of
        // getAllChannelVault.
        this.created = System.currentTimeMillis();
    }

    /**
     * Builds a new ChannelBean on every call. created is not transferred, so that value exists
     * only on the vault row.
     */
    public  ChannelBean getVaultChannel(){
        ChannelBean channelBean = new ChannelBean();
        channelBean.setId(id);
        // The row stores a single id, so it is written as both id and channelId. For example, a
        // bean with id 42 saved through addVault reads back with id 42 and channelId 42, whatever
        // channelId the original bean had.
        channelBean.setChannelId(id);
        channelBean.setTitle(title);
        channelBean.setImageUrl(imageUrl);
        channelBean.setFocus(focus);
        channelBean.setScore(score);
        channelBean.setVideoCount(videoCount);
        channelBean.setLatestOrder(latestOrder);
        channelBean.setPeriod(period);
        channelBean.setTypes(types);
        channelBean.setVodClass(vodClass);
        channelBean.setDirector(director);
        channelBean.setMainCharactor(mainCharactor);
        channelBean.setRemarks(remarks);
        channelBean.setChannelType(channelType);

        channelBean.setHistoryEpisode(historyEpisode);
        channelBean.setHistoryEpisodeIntro(historyEpisodeIntro);
        channelBean.setHistoryPosition(historyPosition);
        channelBean.setHistoryDuration(historyDuration);

        return channelBean;
    }
}
