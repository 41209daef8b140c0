/*
 * Builds components that add a LibraryVersion to the shared set: registerLibrary fixes name and
 * version at once, while registerLibraryWithContext requires a Context and asks the
 * VersionProvider for the version when the container creates the component.
 */
package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class LibraryComponents {

  public interface VersionProvider<T> {
    String getVersion(T input);
  }

  public static Component<?> registerLibrary(String name, String version) {
    return Component.intoSet(LibraryVersion.create(name, version),
        LibraryVersion.class);
  }

  public static Component<?> registerLibraryWithContext(
      String name, VersionProvider<Context> versionProvider) {
    return Component.intoSetBuilder(LibraryVersion.class)
        .add(Dependency.required(Context.class))
        .factory(VersionedLibraryFactory.create(name, versionProvider))
        .build();
  }
}
