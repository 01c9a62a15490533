/*
 * Collects the service base address and relative endpoint paths as compile-time constants; most
 * paths are built by appending an action name to one of three versioned channel roots.
 */
package com.home.udianshijia.net.api;

public interface Apis {
    String BASE_URL = "https://api.videoportal.example/";
    
    /**
     * Version roots: an endpoint's version is set by the root it appends to, e.g. GET_HOME_CHANNEL
     * becomes "/v3/api/app/channel/getHomeChannel".
     */
    String V1_API_APP = "/v1/api/app/channel";
    String V2_API_APP = "/v2/api/app/channel";
    String V3_API_APP = "/v3/api/app/channel";

    /**
     * 获取首页所需的频道
     */
    String GET_HOME_CHANNEL = V3_API_APP + "/getHomeChannel";

    //查询热门频道
    String FIND_CHANNELS_BY_POPULARITY_V2 = V2_API_APP + "/findChannelsByPopularity";

    //按类型查询频道
    String FIND_CHANNELS_BY_TYPE = V3_API_APP + "/findChannelsByType";

    String GET_CHANNEL_BY_ID = V1_API_APP + "/getChannelById";

    /**
     * Same action name as GET_CHANNEL_BY_ID but under the v2 root, so both versions stay
     * addressable.
     */
    String GET_CHANNEL_BY_ID_V2 = V2_API_APP + "/getChannelById";

    String ADD_CHANNEL_PUSH_MORE = V1_API_APP + "/addChannelPushMore";

    //频道分类标签
    String GET_CHANNEL_CATEGORY = V3_API_APP + "/getChannelCategory";

    //频道分类标签--RANK
    String GET_RANK_TAB_CATEGORY = V3_API_APP + "/getRankTabCategory";

    //频道分类标签--TAB
    String GET_TAB_CATEGORY = V3_API_APP + "/getTabCategory";

    //按分类查询频道
    String GET_CHANNELS_BY_CATEGORY = V3_API_APP + "/findChannelsByCategory";

    //查询频道
    String FIND_CHANNELS = V3_API_APP + "/findChannels";

    String FIND_SHORT_PLAY_HOME_CHANNELS = V3_API_APP + "/findShortPlayHomeChannels";

    //提交留言
    String ADD_GBOOK_V2 = V2_API_APP + "/addGBook";

    //获取新版本
    String GET_NEW_APP_VERSION = V3_API_APP + "/getNewAppVersion";

    //获取jar资源
    String GET_APP_JAR_RESOURCE = "/v1/api/ujar/getAPPJarResource";

    String GET_SEARCH_HOT_CHANNELS = V3_API_APP + "/getSearchHotChannels";

    String FIND_CHANNELS_BY_SEARCH = V3_API_APP + "/findChannelsBySearch";

    String FIND_CHANNELS_BY_SORT_TYPE = V3_API_APP + "/findChannelsBySortType";

    /**
     * Built on the v1 root, unlike the v3 search and sort endpoints above it.
     */
    String GET_VIDEO_VIP = V1_API_APP + "/getVideoVip";
}
