/*
 * Dagger members injector for RecyclerScrollListener: injectMembers wraps the provider in
 * DoubleCheck.lazy and stores that Lazy in the listener's eventReducer field, so the
 * ScrollEventHandler is built on the first get() and then reused.
 */
package ru.renritec.rutubecore.ui.listeners.recycler;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class RecyclerScrollListener_MembersInjector implements MembersInjector<RecyclerScrollListener> {
  private final Provider<ScrollEventHandler> eventReducerProvider;

  public RecyclerScrollListener_MembersInjector(Provider<ScrollEventHandler> eventReducerProvider) {
    this.eventReducerProvider = eventReducerProvider;
  }

  @Override
  public void injectMembers(RecyclerScrollListener instance) {
    // Each call makes a new Lazy, so two injected listeners share one handler only if the provider
    // itself returns the same instance.
    injectEventReducer(instance, DoubleCheck.lazy(eventReducerProvider));
  }

  public static void injectEventReducer(RecyclerScrollListener instance,
      Lazy<ScrollEventHandler> eventReducer) {
    // The field is written directly, so eventReducer must stay non-private on
    // RecyclerScrollListener.
    instance.eventReducer = eventReducer;
  }
}
