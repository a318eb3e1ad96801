/*
 * Puts a presenter into a DuyuruIcerikFragment's present field, taking it from the stored Provider
 * each time injectMembers runs. The static injectPresent does the actual assignment, so other code
 * can also call it with a presenter it already holds and skip the provider.
 */
package com.dortevan.ui.fragment;

import com.dortevan.ui.contact.DuyuruIcerikContact;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DuyuruIcerikFragment_MembersInjector implements MembersInjector<DuyuruIcerikFragment> {
  private final Provider<DuyuruIcerikContact.Presenter> presentProvider;

  public DuyuruIcerikFragment_MembersInjector(
      Provider<DuyuruIcerikContact.Presenter> presentProvider) {
    this.presentProvider = presentProvider;
  }

  public static MembersInjector<DuyuruIcerikFragment> create(
      Provider<DuyuruIcerikContact.Presenter> presentProvider) {
    return new DuyuruIcerikFragment_MembersInjector(presentProvider);
  }

  @Override
  public void injectMembers(DuyuruIcerikFragment instance) {
    // A fragment injected twice gets a second get call and its field is overwritten.
    injectPresent(instance, presentProvider.get());
  }

  public static void injectPresent(DuyuruIcerikFragment instance,
      DuyuruIcerikContact.Presenter present) {
    // Nothing checks that present is non-null, so a null from the caller is stored as is.
    instance.present = present;
  }
}
