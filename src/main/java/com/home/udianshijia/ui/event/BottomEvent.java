package com.home.udianshijia.ui.event;

/**
 * EventBus event for the bottom bar, e.g. "go_home".
 */
public class BottomEvent {
    private final String type;

    public BottomEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
