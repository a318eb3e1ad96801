/*
 * Builds the object that fills MainActivity's presenter field. Callers get a Builder from
 * builder(), must pass an ActivityModule through activityModule(...), and then call build(). The
 * module moves from the Builder into the component once, at construction. Each inject call then
 * asks that module for a presenter and assigns it straight to the activity's field.
 */
package com.dortevan.injectors.components;

import com.dortevan.injectors.module.ActivityModule;
import com.dortevan.ui.activity.MainActivity;
import dagger.internal.Preconditions;

/**
 * Written by hand in the form Dagger generates (Dagger's processor can't run beside the committed
 * injectors): MainActivity's presenter comes from ActivityModule.
 */
public final class DaggerActivityCompenent implements ActivityCompenent {
  private ActivityModule activityModule;

  private DaggerActivityCompenent(Builder builder) {
    this.activityModule = builder.activityModule;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(MainActivity application) {
    // Each inject calls providePresenter() again, so every activity gets whatever the module
    // returns on that call. A null return throws here instead of leaving the field null.
    application.presenter =
        Preconditions.checkNotNull(
            activityModule.providePresenter(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private Builder() {}

    public ActivityCompenent build() {
      // There is no default module: calling build() without activityModule(...) throws
      // IllegalStateException. The fragment builder behaves differently.
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityCompenent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      // A null module is rejected at once, so build() only ever sees a missing module or a real
      // one.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }
  }
}
