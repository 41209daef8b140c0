package com.google.firebase.platforminfo;

/**
 * A library's name and version, one entry of the user agent.
 */
abstract class LibraryVersion {

  /**
   * Builds an entry from the given library name and version.
   */
  static LibraryVersion create(String name, String version) {
    return new LibraryVersionImpl(name, version);
  }

  public abstract String getLibraryName();

  public abstract String getVersion();
}
