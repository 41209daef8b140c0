/*
 * Singleton factory used by HeartBeatController.component: on each create it takes the Context and
 * the set of HeartBeatConsumer instances from the container and builds a new HeartBeatController.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class HeartBeatFactory implements ComponentFactory {

  private static final HeartBeatFactory INSTANCE = new HeartBeatFactory();

  private HeartBeatFactory() {}

  public static ComponentFactory get() {
    return INSTANCE;
  }

  @Override
  public Object create(ComponentContainer container) {
    return new HeartBeatController(
        container.get(Context.class), container.setOf(HeartBeatConsumer.class));
  }
}
