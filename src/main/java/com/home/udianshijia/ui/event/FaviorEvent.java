package com.home.udianshijia.ui.event;

/**
 * EventBus event posted when the favourites change ("updated_channels").
 */
public class FaviorEvent {
    private final String type;

    public FaviorEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
