/*
 * Keeps one instance per process over a private preferences file that maps each tag to the millis
 * of its last yes. A check for an SDK tag and a check for the global tag both go through the same
 * test-and-record step under one lock.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers, per tag, when a heartbeat was last sent, in the app's SharedPreferences; a tag is due
 * again once a day has passed.
 */
class HeartBeatInfoStorage {
  private static final String PREFERENCES_NAME = "FirebaseAppHeartBeat";
  private static final String GLOBAL = "fire-global";
  private static final long ONE_DAY_MILLIS = 24L * 60 * 60 * 1000;
  private static HeartBeatInfoStorage instance;

  private final SharedPreferences preferences;

  private HeartBeatInfoStorage(Context context) {
    preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
  }

  /**
   * Holds the application context instead of the caller's context. The first call creates the
   * instance; later calls reuse it and ignore their context.
   */
  static synchronized HeartBeatInfoStorage getInstance(Context context) {
    if (instance == null) {
      instance = new HeartBeatInfoStorage(context.getApplicationContext());
    }
    return instance;
  }

  /**
   * Checking a tag also records it. With a stored 0, asking at ONE_DAY_MILLIS - 1 gives false and
   * writes nothing, while asking at ONE_DAY_MILLIS stores that time and gives true.
   */
  synchronized boolean shouldSendSdkHeartBeat(String heartBeatTag, long millis) {
    if (preferences.contains(heartBeatTag)
        && millis - preferences.getLong(heartBeatTag, -1) < ONE_DAY_MILLIS) {
      return false;
    }
    preferences.edit().putLong(heartBeatTag, millis).apply();
    return true;
  }

  /**
   * The global check is the SDK check on the reserved tag "fire-global".
   */
  synchronized boolean shouldSendGlobalHeartBeat(long millis) {
    return shouldSendSdkHeartBeat(GLOBAL, millis);
  }
}
