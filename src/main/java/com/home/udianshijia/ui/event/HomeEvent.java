package com.home.udianshijia.ui.event;

/**
 * EventBus event of the home screens: a type, its message and an optional extra (an int).
 */
public class HomeEvent {
    private final String type;
    private final Object message;
    private final Object extra;

    public HomeEvent(String type, Object message) {
        this(type, message, null);
    }

    public HomeEvent(String type, Object message, Object extra) {
        this.type = type;
        this.message = message;
        this.extra = extra;
    }

    public String getType() {
        return type;
    }

    public Object getMessage() {
        return message;
    }

    public Object getExtra() {
        return extra;
    }
}
