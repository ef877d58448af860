package ru.renritec.rutubecore.ui.adapter.feed.pushdisabled;

import dagger.MembersInjector;

import ru.renritec.rutubecore.manager.push.PushDisabledManager;

public final class PushDisabledCellPresenter_MembersInjector implements MembersInjector<PushDisabledCellPresenter> {
  /**
   * Overwrites any earlier value; the field must stay reachable from this package.
   */
  public static void injectPushDisabledManager(PushDisabledCellPresenter instance,
      PushDisabledManager pushDisabledManager) {
    instance.pushDisabledManager = pushDisabledManager;
  }
}
