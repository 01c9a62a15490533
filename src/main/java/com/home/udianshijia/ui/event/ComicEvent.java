package com.home.udianshijia.ui.event;

/**
 * EventBus event of the comic reader: a type and its value (position or flag).
 */
public class ComicEvent {
    private final String type;
    private final Object message;

    public ComicEvent(String type, Object message) {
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
