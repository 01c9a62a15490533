package com.home.udianshijia.ui.event;

/**
 * EventBus event of the player, e.g. "play_speed" with a Float.
 */
public class PlayEvent {
    private final String type;
    private final Object message;

    public PlayEvent(String type, Object message) {
        this.type = type;
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public Object getMessage() {
        return message;
    }
}
