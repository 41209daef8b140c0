/*
 * Declares subscribing a handler to events of one type through an executor.
 */
package com.google.firebase.events;

import java.util.concurrent.Executor;

public interface Publisher {

  <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> subscriber);

}
