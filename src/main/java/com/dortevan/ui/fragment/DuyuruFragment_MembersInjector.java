/*
 * Fills a DuyuruFragment's present field: the constructor or create stores a presenter Provider,
 * and injectMembers asks it for one presenter per call and passes it to injectPresent.
 */
package com.dortevan.ui.fragment;

import com.dortevan.ui.contact.DuyuruContact;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DuyuruFragment_MembersInjector implements MembersInjector<DuyuruFragment> {
  private final Provider<DuyuruContact.Presenter> presentProvider;

  public DuyuruFragment_MembersInjector(Provider<DuyuruContact.Presenter> presentProvider) {
    this.presentProvider = presentProvider;
  }

  public static MembersInjector<DuyuruFragment> create(
      Provider<DuyuruContact.Presenter> presentProvider) {
    return new DuyuruFragment_MembersInjector(presentProvider);
  }

  @Override
  public void injectMembers(DuyuruFragment instance) {
    // The presenter is fetched here rather than in the constructor, so the provider is queried
    // again for each fragment injected.
    injectPresent(instance, presentProvider.get());
  }

  public static void injectPresent(DuyuruFragment instance, DuyuruContact.Presenter present) {
    // The direct write needs the present field to be non-private, because the fragment is in this
    // same package.
    instance.present = present;
  }
}
