/*
 * Adapts a Context into a Provider whose get calls HeartBeatInfoStorage.getInstance on the held
 * context; the private constructor leaves create as the only way to build one.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.inject.Provider;

final class ContextInfoSupplier implements Provider {

  private final Context context;

  private ContextInfoSupplier(Context context) {
    this.context = context;
  }

  public static Provider create(Context context) {
    return new ContextInfoSupplier(context);
  }

  @Override
  public Object get() {
    return HeartBeatInfoStorage.getInstance(context);
  }
}
