/*
 * Injects a HakkindaFragment's present field. The constructor or create keeps a presenter
 * Provider, and each injectMembers call fetches one presenter from it and stores it through the
 * static injectPresent.
 */
package com.dortevan.ui.fragment;

import com.dortevan.ui.contact.HakkindaContact;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HakkindaFragment_MembersInjector implements MembersInjector<HakkindaFragment> {
  private final Provider<HakkindaContact.Presenter> presentProvider;

  public HakkindaFragment_MembersInjector(Provider<HakkindaContact.Presenter> presentProvider) {
    this.presentProvider = presentProvider;
  }

  public static MembersInjector<HakkindaFragment> create(
      Provider<HakkindaContact.Presenter> presentProvider) {
    return new HakkindaFragment_MembersInjector(presentProvider);
  }

  @Override
  public void injectMembers(HakkindaFragment instance) {
    // Calling this again fetches a fresh value from the provider and replaces the fragment's
    // earlier presenter.
    injectPresent(instance, presentProvider.get());
  }

  public static void injectPresent(HakkindaFragment instance,
      HakkindaContact.Presenter present) {
    // This works only while present stays visible to this package.
    instance.present = present;
  }
}
