/*
 * Callback for the rq menu, called with the clicked entry's view id right after the menu is
 * dismissed.
 */
package com.bytedance.bdtracker;

/**
 * Click on an entry of the main menu (rq): the entry's view id.
 */
public interface sq {
    void a(int viewId);
}
