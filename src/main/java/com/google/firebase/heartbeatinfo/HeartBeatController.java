/*
 * Decides which heartbeat kinds are due for a tag by asking a heartbeat storage, reached through a
 * Provider, whether the tag's SDK heartbeat and the global heartbeat should be sent now.
 * HeartBeatFactory builds it through the Context constructor, which wraps ContextInfoSupplier in a
 * Lazy, and component() declares the Context and HeartBeatConsumer set it needs.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HeartBeatController implements HeartBeatInfo {

  private static final ThreadFactory threadFactory = HeartBeatThreadFactory.get();
  private Provider<HeartBeatInfoStorage> provider;

  /**
   * Executor with no core threads and at most one, whose idle thread ends after 30 seconds; extra
   * tasks wait in an unbounded queue.
   */
  HeartBeatController(Context context, Set<HeartBeatConsumer> heartBeatHandlers) {
    this(
        new Lazy(ContextInfoSupplier.create(context)),
        heartBeatHandlers,
        new ThreadPoolExecutor(
            0,
            1,
            30,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            threadFactory));
  }

  HeartBeatController(
          Provider<HeartBeatInfoStorage> heartBeatInfoStorage, Set<HeartBeatConsumer> heartBeatHandlers, Executor executor) {
    this.provider = heartBeatInfoStorage;
  }

  public static Component<HeartBeatInfo> component() {
    return Component.builder(HeartBeatInfo.class)
        .add(Dependency.required(Context.class))
        .add(Dependency.setOf(HeartBeatConsumer.class))
        .factory(HeartBeatFactory.get())
        .build();
  }


  @Override
  public HeartBeatInfo.Type getType(String heartBeatTag) {
    final long msNow = System.currentTimeMillis();

    // Both checks use the same msNow; tag and global both due give COMBINED, only global gives
    // GLOBAL, only the tag gives SDK.
    final boolean hasHeartBeatCacheTag = provider.get().shouldSendSdkHeartBeat(heartBeatTag, msNow);
    final boolean hasHeartBeatDatesCache = provider.get().shouldSendGlobalHeartBeat(msNow);
    if (hasHeartBeatCacheTag && hasHeartBeatDatesCache) {
      return HeartBeatInfo.Type.COMBINED;
    }

    if (hasHeartBeatDatesCache) {
      return HeartBeatInfo.Type.GLOBAL;
    }

    if (hasHeartBeatCacheTag) {
      return HeartBeatInfo.Type.SDK;
    }

    return HeartBeatInfo.Type.NONE;
  }
}
