/*
 * Reports which heartbeat kinds are due for a tag; COMBINED's code 3 equals SDK's 1 plus GLOBAL's
 * 2.
 */
package com.google.firebase.heartbeatinfo;

public interface HeartBeatInfo {

  enum Type {
    NONE(0),

    SDK(1),

    GLOBAL(2),

    COMBINED(3);

    private final int value;

    Type(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }

  HeartBeatInfo.Type getType(String heartBeatTag);
}
