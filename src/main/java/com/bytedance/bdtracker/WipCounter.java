/*
 * AtomicInteger that carries a second, separate AtomicInteger named subscribeCount.
 */
package com.bytedance.bdtracker;

import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("serial")
class WipCounter extends AtomicInteger {

  final AtomicInteger subscribeCount = new AtomicInteger();

}
