/*
 * Single shared thread factory; every thread it makes runs the given task under the name
 * heartbeat-information-executor, for HeartBeatController's executor.
 */
package com.google.firebase.heartbeatinfo;

import java.util.concurrent.ThreadFactory;

final class HeartBeatThreadFactory implements ThreadFactory {
  private static final HeartBeatThreadFactory INSTANCE = new HeartBeatThreadFactory();

  private HeartBeatThreadFactory() {}

  public static ThreadFactory get() {
    return INSTANCE;
  }

  @Override
  public Thread newThread(Runnable r) {
    return new Thread(r, "heartbeat-information-executor");
  }
}
