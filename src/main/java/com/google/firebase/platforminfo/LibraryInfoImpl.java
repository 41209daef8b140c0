/*
 * Builds a user-agent string of name/version pairs: the container's LibraryVersion set is joined
 * once at construction into baseAgent, and each getUserAgent call appends the registry's libraries
 * as they stand at that moment.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class LibraryInfoImpl implements UserAgentPublisher {

  private final String baseAgent;

  private final LibraryRegistry registry;

  LibraryInfoImpl(Set<LibraryVersion> libraries, LibraryRegistry registry) {
    this.baseAgent = joinVersions(libraries);
    this.registry = registry;
  }

  public static Component<UserAgentPublisher> component() {
    return Component.builder(UserAgentPublisher.class)
        .add(Dependency.setOf(LibraryVersion.class))
        .factory(LibraryInfoFactory.get())
        .build();
  }

  /**
   * Joins each entry as name/version, separated by single spaces in set iteration order, e.g.
   * {a/1, b/2} gives "a/1 b/2"; an empty set gives an empty string.
   */
  private static String joinVersions(Set<LibraryVersion> versionsParts) {
    StringBuilder builder = new StringBuilder();
    Iterator<LibraryVersion> it = versionsParts.iterator();

    while (it.hasNext()) {
      LibraryVersion part = it.next();
      builder.append(part.getLibraryName()).append('/').append(part.getVersion());

      if (it.hasNext()) {
        builder.append(' ');
      }
    }

    return builder.toString();
  }

  @Override
  public String getUserAgent() {
    final Set<LibraryVersion> libraryVersions = registry.getLibraries();

    // With no registry entries the base string is returned unchanged, so no trailing space is
    // added.
    if (libraryVersions.isEmpty()) {
      return baseAgent;
    }

    return baseAgent + ' ' + joinVersions(registry.getLibraries());
  }
}
