/*
 * Holds one message-list key; the private constructor keeps the class from being instantiated.
 */
package com.bytedance.bdtracker;

/**
 * Page keys shared by the message pages.
 */
public final class AppConstants {

    public static final String MESSAGE_LIST = "AppConstants_MESSAGE_LIST";

    private AppConstants() {
    }
}
