package com.dortevan.injectors.components;

import com.dortevan.BaseApplication;
import com.dortevan.injectors.module.AppModule;
import dagger.internal.Preconditions;

/**
 * Written by hand in the form Dagger generates (Dagger's processor can't run beside the committed
 * injectors). BaseApplication has no injected members, so inject leaves it as it is.
 */
public final class DaggerAppCompenent implements AppCompenent {
  private DaggerAppCompenent(Builder builder) {}

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(BaseApplication application) {}

  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    public AppCompenent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppCompenent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
