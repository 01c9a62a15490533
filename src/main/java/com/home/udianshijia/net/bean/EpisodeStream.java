package com.home.udianshijia.net.bean;

/**
 * Element type of ChannelBean's streams list; no code reads its members.
 */
public class EpisodeStream {
}
