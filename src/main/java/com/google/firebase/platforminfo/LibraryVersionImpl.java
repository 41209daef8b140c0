/*
 * Immutable name and version pair that rejects null for either with a NullPointerException and
 * compares by value.
 */
package com.google.firebase.platforminfo;

final class LibraryVersionImpl extends LibraryVersion {

  private final String libraryName;

  private final String version;

  LibraryVersionImpl(String libraryName, String version) {
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  public String getLibraryName() {
    return libraryName;
  }

  @Override
  public String getVersion() {
    return version;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equal to any LibraryVersion, not only this class, whose name and version strings match.
    if (o instanceof LibraryVersion) {
      LibraryVersion that = (LibraryVersion) o;
      return this.libraryName.equals(that.getLibraryName())
          && this.version.equals(that.getVersion());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes both fields with the multiplier 1000003 and XOR, so equal name and version give equal
    // hashes, as equals requires.
    int h = 1;
    h *= 1000003;
    h ^= libraryName.hashCode();
    h *= 1000003;
    h ^= version.hashCode();
    return h;
  }

  @Override
  public String toString() {
    // Renders, for example, LibraryVersion{libraryName=a, version=1}.
    return "LibraryVersion{" + "libraryName=" + libraryName
        + ", version=" + version + "}";
  }

}
