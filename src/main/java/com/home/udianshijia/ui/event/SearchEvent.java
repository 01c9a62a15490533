package com.home.udianshijia.ui.event;

/**
 * EventBus event of the search screen, e.g. "scrollPosition" with an int.
 */
public class SearchEvent {
    private final String type;
    private final Object message;

    public SearchEvent(String type, Object message) {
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
