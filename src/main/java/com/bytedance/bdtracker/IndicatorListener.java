/*
 * Callback that receives the IndicatorConfig that was selected.
 */
package com.bytedance.bdtracker;

/**
 * Told about an indicator chosen in an IndicatorConfig.
 */
public interface IndicatorListener {

    void onSelected(IndicatorConfig config);
}
