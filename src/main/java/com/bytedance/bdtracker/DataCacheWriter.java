/*
 * Bundles one data object with the encoder and options needed to serialize it, so a Glide disk
 * cache can call write with a target file later; the boolean from encode is passed back unchanged
 * as the success result.
 */
package com.bytedance.bdtracker;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

/**
 * Writes the given data to a cache file using the given
 * {@link com.bumptech.glide.load.Encoder}.
 */
class DataCacheWriter<DataType> implements DiskCache.Writer {
    private final DataType data;
    private final com.bumptech.glide.load.Encoder<DataType> encoder;
    private final com.bumptech.glide.load.Options options;

    DataCacheWriter(
            com.bumptech.glide.load.Encoder<DataType> encoder,
            DataType data,
            com.bumptech.glide.load.Options options) {
        this.encoder = encoder;
        this.data = data;
        this.options = options;
    }

    @Override
    public boolean write(@NonNull File file) {
        return encoder.encode(data, file, options);
    }
}
