package com.dalmevio.chow.service;

/**
 * Told when a search-bar widget changed its selection, so the owner can reload.
 */
public interface SelectCallBack {
    /**
     * Takes no arguments, so the owner reads the new selection itself.
     */
    void onSelectedRefresh();
}
