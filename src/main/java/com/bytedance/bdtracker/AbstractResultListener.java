/*
 * Splits onResult by whether information is null: a non-null string goes to
 * onResultWithInformation with the code, and null goes to onResultWithoutInformation.
 */
package com.bytedance.bdtracker;

import androidx.annotation.Nullable;

public abstract class AbstractResultListener implements DbStatement {

  @Override
  public void onResult(int dbResultCode, @Nullable String information) {
    if (information != null) {
      onResultWithInformation(dbResultCode, information);
    } else {
      onResultWithoutInformation(dbResultCode);
    }
  }
}
