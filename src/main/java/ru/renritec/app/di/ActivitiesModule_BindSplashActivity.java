/*
 * Declares the Dagger Android injector subcomponent for SplashActivity, with its factory
 * interface; the private constructor keeps the holder class itself from ever being instantiated.
 */
package ru.renritec.app.di;

import dagger.android.AndroidInjector;

import ru.renritec.app.ui.activity.splash.SplashActivity;

public abstract class ActivitiesModule_BindSplashActivity {
  private ActivitiesModule_BindSplashActivity() {
  }

  public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
    interface Factory extends AndroidInjector.Factory<SplashActivity> {
    }
  }
}
