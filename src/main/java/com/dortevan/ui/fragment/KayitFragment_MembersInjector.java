/*
 * Gives a KayitFragment its presenter. The injector holds a presenter Provider from the
 * constructor or create, and injectMembers pulls one presenter per call and writes it into the
 * fragment through injectPresenter.
 */
package com.dortevan.ui.fragment;

import com.dortevan.ui.contact.KayitContact;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KayitFragment_MembersInjector implements MembersInjector<KayitFragment> {
  private final Provider<KayitContact.Presenter> presenterProvider;

  public KayitFragment_MembersInjector(Provider<KayitContact.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<KayitFragment> create(
      Provider<KayitContact.Presenter> presenterProvider) {
    return new KayitFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(KayitFragment instance) {
    // The fragment cannot use presenter until this call has run, because it is the only path here
    // that sets the field from the provider.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(KayitFragment instance, KayitContact.Presenter presenter) {
    // Being static, this also lets callers set any presenter by hand without an injector.
    instance.presenter = presenter;
  }
}
