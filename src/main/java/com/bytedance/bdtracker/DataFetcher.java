/*
 * Loads data of type T on demand and may fail with IOException; Factory builds a fetcher for given
 * data and names its class.
 */
package com.bytedance.bdtracker;

import java.io.IOException;

/**
 * Hands out its data from the start each time it is asked; cleanup frees what it holds.
 */
public interface DataFetcher<T> {

    T loadData() throws IOException;

    void cleanup();

    interface Factory<T> {

        DataFetcher<T> build(T data);

        Class<T> getDataClass();
    }
}
