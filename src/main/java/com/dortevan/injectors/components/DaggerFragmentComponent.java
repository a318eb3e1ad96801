/*
 * Supplies the presenters of the five fragment screens. Each inject overload asks the shared
 * FragmentModule for that screen's presenter, rejects a null, and passes the presenter to the
 * fragment's MembersInjector, which sets the field. A component is made through Builder, which
 * takes the caller's module or creates a new FragmentModule in build(). All inject calls on one
 * component therefore draw from the same module instance.
 */
package com.dortevan.injectors.components;

import com.dortevan.injectors.module.FragmentModule;
import com.dortevan.ui.fragment.DuyuruFragment;
import com.dortevan.ui.fragment.DuyuruFragment_MembersInjector;
import com.dortevan.ui.fragment.DuyuruIcerikFragment;
import com.dortevan.ui.fragment.DuyuruIcerikFragment_MembersInjector;
import com.dortevan.ui.fragment.GirisFragment;
import com.dortevan.ui.fragment.GirisFragment_MembersInjector;
import com.dortevan.ui.fragment.HakkindaFragment;
import com.dortevan.ui.fragment.HakkindaFragment_MembersInjector;
import com.dortevan.ui.fragment.KayitFragment;
import com.dortevan.ui.fragment.KayitFragment_MembersInjector;
import dagger.internal.Preconditions;

/**
 * Written by hand in the form Dagger generates (Dagger's processor can't run beside the committed
 * injectors): each fragment's presenter comes from FragmentModule through its MembersInjector.
 */
public final class DaggerFragmentComponent implements FragmentComponent {
  /**
   * This message is shared by every checkNotNull below, so a null from any module method fails
   * with the same text.
   */
  private static final String NULL_PROVIDED =
      "Cannot return null from a non-@Nullable @Provides method";

  private FragmentModule fragmentModule;

  private DaggerFragmentComponent(Builder builder) {
    this.fragmentModule = builder.fragmentModule;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(DuyuruFragment duyuruFragment) {
    // The module method here is provideDuyPayPresenter, and the injector's setter is
    // injectPresent. Giris and Kayit use injectPresenter instead, so each call must match its own
    // MembersInjector's name.
    DuyuruFragment_MembersInjector.injectPresent(
        duyuruFragment,
        Preconditions.checkNotNull(fragmentModule.provideDuyPayPresenter(), NULL_PROVIDED));
  }

  @Override
  public void inject(DuyuruIcerikFragment duyuruIcerikFragment) {
    DuyuruIcerikFragment_MembersInjector.injectPresent(
        duyuruIcerikFragment,
        Preconditions.checkNotNull(fragmentModule.provideDuyuruIcerikPresenter(), NULL_PROVIDED));
  }

  @Override
  public void inject(GirisFragment girisFragment) {
    GirisFragment_MembersInjector.injectPresenter(
        girisFragment,
        Preconditions.checkNotNull(fragmentModule.provideGirisPresenter(), NULL_PROVIDED));
  }

  @Override
  public void inject(HakkindaFragment hakkindaFragment) {
    HakkindaFragment_MembersInjector.injectPresent(
        hakkindaFragment,
        Preconditions.checkNotNull(fragmentModule.provideHakkindaPresenter(), NULL_PROVIDED));
  }

  @Override
  public void inject(KayitFragment kayitFragment) {
    KayitFragment_MembersInjector.injectPresenter(
        kayitFragment,
        Preconditions.checkNotNull(fragmentModule.provideKayitPresenter(), NULL_PROVIDED));
  }

  public static final class Builder {
    private FragmentModule fragmentModule;

    private Builder() {}

    public FragmentComponent build() {
      // Leaving out fragmentModule(...) is allowed: a new FragmentModule is created, so fragments
      // still get presenters. The activity and app builders throw in the same case.
      if (fragmentModule == null) {
        this.fragmentModule = new FragmentModule();
      }
      return new DaggerFragmentComponent(this);
    }

    public Builder fragmentModule(FragmentModule fragmentModule) {
      // A null passed in here throws at once, so only a missing module falls through to the
      // default above.
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }
  }
}
