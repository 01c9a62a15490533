/*
 * Declares one no-argument callback, onCast, which passes no data to the implementer.
 */
package com.home.udianshijia.ui.home.client;

public interface IOnCastListener {
    void onCast();
}
