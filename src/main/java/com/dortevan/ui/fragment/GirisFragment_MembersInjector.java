/*
 * Sets a GirisFragment's presenter field. injectMembers takes one presenter from the Provider kept
 * by the constructor or create and hands it to injectPresenter, which assigns it directly to the
 * fragment.
 */
package com.dortevan.ui.fragment;

import com.dortevan.ui.contact.GirisContact;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GirisFragment_MembersInjector implements MembersInjector<GirisFragment> {
  private final Provider<GirisContact.Presenter> presenterProvider;

  public GirisFragment_MembersInjector(Provider<GirisContact.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GirisFragment> create(
      Provider<GirisContact.Presenter> presenterProvider) {
    // create only wraps the constructor, giving the same injector for the same provider.
    return new GirisFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(GirisFragment instance) {
    // The fragment must already exist, since this fills a field on it rather than constructing it.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(GirisFragment instance, GirisContact.Presenter presenter) {
    instance.presenter = presenter;
  }
}
