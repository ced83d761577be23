/*
 * Forwards Glide's option and registry hooks to one GlideModuleConfig made in the constructor,
 * lets that config decide whether manifest modules are also parsed, excludes no module classes and
 * makes every request manager Glide builds a GlideRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.sy277.app.glide.GlideModuleConfig;
import com.sy277.app.glide.GlideRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide's annotation processor generates for the app's module (Glide looks it up by
 * this name): it applies GlideModuleConfig and hands out GlideRequestManager. Written out here
 * because the build runs no annotation processor.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final GlideModuleConfig appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new GlideModuleConfig();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set skips no module class, so any module found by manifest parsing stays in
        // use.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The constructor reference fits the factory's single build method, so each RequestManager
        // Glide creates is a GlideRequestManager.
        return GlideRequestManager::new;
    }
}
