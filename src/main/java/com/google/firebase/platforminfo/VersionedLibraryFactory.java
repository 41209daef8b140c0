/*
 * Component factory that builds a LibraryVersion with a fixed name and a version computed by the
 * stored VersionProvider from the container's Context.
 */
package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class VersionedLibraryFactory implements ComponentFactory {

  private final String name;

  private final LibraryComponents.VersionProvider versionProvider;

  private VersionedLibraryFactory(String name, LibraryComponents.VersionProvider versionProvider) {
    this.name = name;
    this.versionProvider = versionProvider;
  }

  public static ComponentFactory create(String name, LibraryComponents.VersionProvider versionProvider) {
    return new VersionedLibraryFactory(name, versionProvider);
  }

  @Override
  public Object create(ComponentContainer container) {
    // The version is computed at each create call, not when the factory is made.
    return LibraryVersion.create(
        name, versionProvider.getVersion(container.get(Context.class)));
  }
}
