package com.sy277.app.push;

/** Posted on the EventBus when a push message arrives. */
public class PushMessageEvent {
}
