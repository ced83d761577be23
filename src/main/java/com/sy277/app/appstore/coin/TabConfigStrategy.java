/*
 * Tab configuration strategy for TabLayoutMediator. Its onConfigureTab only reads
 * NoOpAction.instance into a local and sets nothing on the tab, so tab titles must be set
 * elsewhere after the mediator attaches.
 */
package com.sy277.app.appstore.coin;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import org.jetbrains.annotations.NotNull;

final class TabConfigStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    @Override
    public final void onConfigureTab(@NotNull TabLayout.Tab tab, int position) {
        NoOpAction action = NoOpAction.instance;
    }

    public static final TabConfigStrategy strategy = new TabConfigStrategy();
}
