package com.home.udianshijia.ui.bean;

/**
 * A play-speed choice: its label and its speed.
 */
public class SpeedPlayBean {
    private final String title;
    private final float speed;

    public SpeedPlayBean(String title, float speed) {
        this.title = title;
        this.speed = speed;
    }

    public String getTitle() {
        return title;
    }

    public float getSpeed() {
        return speed;
    }
}
