/*
 * Declares the Dagger Android injector subcomponent and factory type for MainActivity; the private
 * constructor keeps this holder class from being instantiated.
 */
package ru.renritec.app.di;

import dagger.android.AndroidInjector;

import ru.renritec.app.MainActivity;

public abstract class ActivitiesModule_BindRootActivity {
  private ActivitiesModule_BindRootActivity() {
  }

  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    interface Factory extends AndroidInjector.Factory<MainActivity> {
    }
  }
}
