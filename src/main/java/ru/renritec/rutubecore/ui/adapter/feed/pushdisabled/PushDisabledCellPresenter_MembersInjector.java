/*
 * Injects the push-disabled manager into an existing PushDisabledCellPresenter: injectMembers
 * resolves the single stored provider and passes the result to the static setter, which assigns
 * the field.
 */
package ru.renritec.rutubecore.ui.adapter.feed.pushdisabled;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.renritec.rutubecore.manager.push.PushDisabledManager;

public final class PushDisabledCellPresenter_MembersInjector implements MembersInjector<PushDisabledCellPresenter> {
  private final Provider<PushDisabledManager> pushDisabledManagerProvider;

  public PushDisabledCellPresenter_MembersInjector(Provider<PushDisabledManager> pushDisabledManagerProvider) {
    this.pushDisabledManagerProvider = pushDisabledManagerProvider;
  }

  @Override
  public void injectMembers(PushDisabledCellPresenter instance) {
    // Each call resolves the provider again, so injecting the same presenter twice can replace the
    // manager, depending on the binding.
    injectPushDisabledManager(instance, pushDisabledManagerProvider.get());
  }

  public static void injectPushDisabledManager(PushDisabledCellPresenter instance,
      PushDisabledManager pushDisabledManager) {
    instance.pushDisabledManager = pushDisabledManager;
  }
}
