/*
 * Singleton factory behind LibraryInfoImpl.component; each create builds a LibraryInfoImpl from
 * every LibraryVersion registered in the container plus the process-wide LibraryRegistry.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class LibraryInfoFactory implements ComponentFactory {
  private static final LibraryInfoFactory INSTANCE = new LibraryInfoFactory();

  private LibraryInfoFactory() {}

  public static ComponentFactory get() {
    return INSTANCE;
  }

  @Override
  public Object create(ComponentContainer container) {
    return new LibraryInfoImpl(
        container.setOf(LibraryVersion.class), LibraryRegistry.getInstance());
  }
}
