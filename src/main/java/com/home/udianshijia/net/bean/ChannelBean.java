/*
 * Holds one channel's listing metadata, playback-history position, UI flags and, for ad rows, a
 * native ad, so one list can mix content and ad rows. getItemType tells the multi-type adapter
 * which row layout to use. Instances cross process or component boundaries through Parcelable:
 * writeToParcel writes the scalar and string fields in a fixed sequence and the Parcel constructor
 * reads them back in that same sequence. The episode, stream and source lists and the ad object
 * exist only on the in-memory instance. Apart from getIsWebUrl, each accessor reads or writes its
 * field directly.
 */
package com.home.udianshijia.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

/**
 * Channel row for lists. When itemType is AD_NATIVE the same type carries a native ad slot instead
 * of content.
 */
public class ChannelBean  implements Parcelable , MultiItemEntity {
    /**
     * id and channelId are separate longs, each parcelled on its own, so setting one never changes
     * the other.
     */
    private long id;
    private long channelId;
    private String title;//标题
    private String imageUrl;//图片
    private String bannerImage;//banner 图片
    private String description;//简介
    private String focus;
    private String remarks;
    private long albumId;//专辑id
    private float score;//得分
    private int videoCount;//视频数量
    private int latestOrder;
    private int origin;
    /**
     * Kept as the raw int, not a boolean, so the parcel carries whatever number was set, for
     * example 2, and getIsWebUrl decides how to read it.
     */
    private int isWebUrl;//1 表示网页地址
    private String period;
    private int isBanner;
    private String types;//分类
    private String vodClass;
    private String director;
    private String mainCharactor;
    private String playUrl;
    private String duration;
    private int channelType;
    private int sort;
    /**
     * The history fields default to 0 or null on a new bean and are all parcelled, so a resume
     * point survives a round trip.
     */
    private int historyEpisode;
    private String historyEpisodeIntro;
    private long historyPosition;
    private long historyDuration;
    private boolean isFavior;
    private boolean isChecked;
    /**
     * Values returned by getItemType; a new bean starts as CONTENT.
     */
    public static int CONTENT = 0, AD_NATIVE = 1;
    /**
     * The initializer reads the current value of the static CONTENT field each time a bean is
     * constructed.
     */
    private int itemType = CONTENT;
    /**
     * episode, streams, sources and nativeAd are never parcelled, so a copy rebuilt from a Parcel
     * has them null.
     */
    private List<ChannelEpisode> episode;
    private List<EpisodeStream> streams;

    /**
     * Unlike the list fields around it, isVault is parcelled, as one byte.
     */
    private boolean isVault;
    private List<ChannelStreamTitleBean> sources;
    /**
     * isParamUrl is the last value written to and read from the parcel.
     */
    private boolean isParamUrl;

    /**
     * A bean rebuilt from a Parcel keeps itemType, so an ad row comes back with getItemType
     * returning AD_NATIVE while getNativeAd returns null.
     */
    private NativeAd nativeAd;

    /**
     * Leaves numbers at 0, flags false, strings and lists null, and itemType CONTENT.
     */
    public ChannelBean() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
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

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    /**
     * Stored as a float and parcelled with writeFloat and readFloat, so fractional scores such as
     * 7.5 round-trip exactly.
     */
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

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    /**
     * True only when the stored int is exactly 1; 0, 2 or any other value reads as false.
     */
    public boolean getIsWebUrl() {
        // Example: after setIsWebUrl(1) this returns true; after setIsWebUrl(0) or a fresh
        // constructor it returns false.
        return isWebUrl == 1;
    }

    /**
     * Takes the raw int, unlike the getter, so pass 1 to mark a web address.
     */
    public void setIsWebUrl(int isWebUrl) {
        this.isWebUrl = isWebUrl;
    }

    public int getIsBanner() {
        return isBanner;
    }

    public void setIsBanner(int isBanner) {
        this.isBanner = isBanner;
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

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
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

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible through this
     * bean.
     */
    public List<ChannelEpisode> getEpisode() {
        return episode;
    }

    /**
     * Stores the given reference as is; null is accepted and simply leaves no episodes.
     */
    public void setEpisode(List<ChannelEpisode> episode) {
        this.episode = episode;
    }

    public List<EpisodeStream> getStreams() {
        return streams;
    }

    public void setStreams(List<EpisodeStream> streams) {
        this.streams = streams;
    }

    /**
     * Backed by the field isFavior; the getter and setter drop the "is" prefix differently,
     * setFavior versus isFavior.
     */
    public boolean isFavior() {
        return isFavior;
    }

    public void setFavior(boolean favior) {
        isFavior = favior;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Only sets the flag; nothing in this type reacts to a change of it.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isVault() {
        return isVault;
    }

    public void setVault(boolean vault) {
        isVault = vault;
    }

    public List<ChannelStreamTitleBean> getSources() {
        return sources;
    }

    public void setSources(List<ChannelStreamTitleBean> sources) {
        this.sources = sources;
    }

    public boolean isParamUrl() {
        return isParamUrl;
    }

    public void setParamUrl(boolean paramUrl) {
        isParamUrl = paramUrl;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    // Read order must match writeToParcel
    protected ChannelBean(Parcel in) {
        // Reads must follow the write sequence exactly; Parcel has no field names, so a skipped or
        // swapped read turns every later value into the wrong field's bytes.
        id = in.readLong();
        channelId = in.readLong();
        title = in.readString();
        imageUrl = in.readString();
        bannerImage = in.readString();
        description = in.readString();
        focus = in.readString();
        remarks = in.readString();
        albumId = in.readLong();
        // A float slot, not an int, so it must pair with writeFloat at the same position.
        score = in.readFloat();
        videoCount = in.readInt();
        latestOrder = in.readInt();
        origin = in.readInt();
        // Reads the raw int back, so any number written, not just 0 or 1, is restored.
        isWebUrl = in.readInt();
        period = in.readString();
        isBanner = in.readInt();
        types = in.readString();
        vodClass = in.readString();
        director = in.readString();
        mainCharactor = in.readString();
        playUrl = in.readString();
        duration = in.readString();
        // channelType and sort are plain ints that round-trip unchanged.
        channelType = in.readInt();
        sort = in.readInt();
        historyEpisode = in.readInt();
        // itemType sits between historyEpisode and historyEpisodeIntro on both sides; moving it in
        // only one method shifts every later field.
        itemType = in.readInt();
        historyEpisodeIntro = in.readString();
        historyPosition = in.readLong();
        historyDuration = in.readLong();
        // Each boolean is one byte; any nonzero byte reads back as true.
        isFavior = in.readByte() != 0;
        isChecked = in.readByte() != 0;
        isVault = in.readByte() != 0;
        isParamUrl = in.readByte() != 0;

    }

    /**
     * Parcelable needs this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<ChannelBean> CREATOR = new Creator<ChannelBean>() {
        @Override
        public ChannelBean createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which this anonymous class may call
            // because it is nested in ChannelBean.
            return new ChannelBean(in);
        }

        @Override
        public ChannelBean[] newArray(int size) {
            // The returned array holds only nulls; the platform fills it by calling
            // createFromParcel.
            return new ChannelBean[size];
        }
    };

    /**
     * The multi-type adapter picks the item layout from this value.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Accepts any int; only CONTENT and AD_NATIVE are defined here, and the adapter chooses the
     * layout from the value set.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    /**
     * Setting an ad leaves itemType unchanged; set AD_NATIVE separately.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors among the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel format read by ChannelBean(Parcel). Add a new field at the
        // same position in both methods.
        dest.writeLong(id);
        // After the two id longs come the string fields, in the same order the constructor reads
        // them.
        dest.writeLong(channelId);
        // writeString accepts null and the reader gets null back, so unset strings survive the
        // round trip.
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeString(bannerImage);
        dest.writeString(description);
        dest.writeString(focus);
        dest.writeString(remarks);
        dest.writeLong(albumId);
        dest.writeFloat(score);
        dest.writeInt(videoCount);
        dest.writeInt(latestOrder);
        dest.writeInt(origin);
        // Writes the stored int, not the boolean from getIsWebUrl, so the receiver sees the same
        // number.
        dest.writeInt(isWebUrl);
        dest.writeString(period);
        dest.writeInt(isBanner);
        dest.writeString(types);
        dest.writeString(vodClass);
        dest.writeString(director);
        dest.writeString(mainCharactor);
        dest.writeString(playUrl);
        dest.writeString(duration);
        dest.writeInt(channelType);
        dest.writeInt(sort);
        dest.writeInt(historyEpisode);
        // Written right after historyEpisode to match the reader; an ad row arrives with AD_NATIVE
        // still set.
        dest.writeInt(itemType);
        dest.writeString(historyEpisodeIntro);
        dest.writeLong(historyPosition);
        dest.writeLong(historyDuration);
        // The four flags are written as 1 or 0 in the order isFavior, isChecked, isVault,
        // isParamUrl, matching the reads in the constructor.
        dest.writeByte((byte) (isFavior ? 1 : 0));
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (isVault ? 1 : 0));
        dest.writeByte((byte) (isParamUrl ? 1 : 0));
    }
}
