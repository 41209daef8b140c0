package com.google.firebase.heartbeatinfo;

/**
 * A component that takes heartbeats; HeartBeatFactory hands the set of them to the controller.
 */
public interface HeartBeatConsumer {}
