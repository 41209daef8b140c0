/*
 * Holds one process-wide set of extra library versions, created lazily by getInstance.
 */
package com.google.firebase.platforminfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LibraryRegistry {

  private static volatile LibraryRegistry instance;

  private final Set<LibraryVersion> libraries = new HashSet<>();

  LibraryRegistry() { }

  public static LibraryRegistry getInstance() {
    // Double-checked locking: the volatile read skips the lock once the instance exists, and the
    // second check under the lock stops two threads from each creating one.
    LibraryRegistry r = instance;
    if (r == null) {
      synchronized (LibraryRegistry.class) {
        r = instance;
        if (r == null) {
          instance = r = new LibraryRegistry();
        }
      }
    }
    return r;
  }

  Set<LibraryVersion> getLibraries() {
    synchronized (libraries) {
      return Collections.unmodifiableSet(libraries);
    }
  }
}
