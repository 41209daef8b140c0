package com.google.firebase.platforminfo;

import kotlin.KotlinVersion;

public final class KotlinVersionHelper {

  /**
   * Returns null, not a string, when KotlinVersion cannot be loaded.
   */
  public static String getVersion() {
    try {
      return KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError unused) {
      // Kotlin runtime is not on the classpath.
      return null;
    }
  }
}
