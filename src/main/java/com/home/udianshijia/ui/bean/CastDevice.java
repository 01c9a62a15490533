package com.home.udianshijia.ui.bean;

import com.android.cast.dlna.dmc.ICast;

/**
 * What is cast to a device: the episode id, its stream url and the title shown.
 */
public class CastDevice implements ICast {
    private final String id;
    private final String url;
    private final String title;

    public CastDevice(String id, String url, String title) {
        this.id = id;
        this.url = url;
        this.title = title;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getUri() {
        return url;
    }

    @Override
    public String getName() {
        return title;
    }
}
