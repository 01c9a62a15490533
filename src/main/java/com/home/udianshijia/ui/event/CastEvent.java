package com.home.udianshijia.ui.event;

/**
 * EventBus event from the cast screen, e.g. "cast_back".
 */
public class CastEvent {
    private final String type;

    public CastEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
