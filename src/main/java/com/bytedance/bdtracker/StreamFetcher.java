/*
 * Serves one InputStream as a rewindable buffered stream. The constructor wraps the stream using
 * buffers from a shared ArrayPool and marks its start. loadData resets to that mark and returns
 * the same stream, and cleanup releases the wrapper. StreamFetcherFactory builds one fetcher per
 * input, and all of them share its pool.
 */
package com.bytedance.bdtracker;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

public final class StreamFetcher implements DataFetcher<InputStream> {
  private final RecyclableBufferedInputStream bufferedStream;

  StreamFetcher(InputStream inputStream, ArrayPool byteArrayPool) {
    this.bufferedStream = new RecyclableBufferedInputStream(inputStream, byteArrayPool);
    // The read limit is 5242880 bytes (5 MiB): reset can rewind to the start only while no more
    // than that has been read past the mark.
    bufferedStream.mark(5242880);
  }

  @Override
  public void cleanup() {
    // Releases the wrapper built with the shared ArrayPool in the constructor.
    bufferedStream.release();
  }

  @NonNull
  @Override
  public InputStream loadData() throws IOException {
    bufferedStream.reset();
    return bufferedStream;
  }

  public static final class StreamFetcherFactory
      implements DataFetcher.Factory<InputStream> {

    private final ArrayPool byteArrayPool;

    public StreamFetcherFactory(ArrayPool byteArrayPool) {
      this.byteArrayPool = byteArrayPool;
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
      return InputStream.class;
    }

    @NonNull
    @Override
    public DataFetcher<InputStream> build(InputStream input) {
      return new StreamFetcher(input, byteArrayPool);
    }
  }
}
