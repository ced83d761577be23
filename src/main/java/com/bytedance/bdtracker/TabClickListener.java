/*
 * Single-method callback carrying both the type string and the tab object that was picked.
 */
package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.classification.GameTabVo;

/**
 * Told which game tab was picked in the game type popup, with the selected type.
 */
public interface TabClickListener {

    void onTabClick(String selectedType, GameTabVo tab);
}
