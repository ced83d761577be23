package com.bytedance.bdtracker;

/**
 * The "content shown" (success) state of a page's load service.
 */
public class dd {
}
