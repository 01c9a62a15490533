package com.home.udianshijia.ui.event;

/**
 * EventBus event posted when the watch history changes ("updated_channels").
 */
public class HistoryEvent {
    private final String type;

    public HistoryEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
