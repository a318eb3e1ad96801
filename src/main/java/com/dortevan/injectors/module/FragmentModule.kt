/*
 * Stateless Dagger module that supplies one presenter for each contract interface, plus a
 * RetroInterface. No method has a scope annotation, so each injection point receives a newly built
 * object.
 */
package com.dortevan.injectors.module

import com.dortevan.retro.RetroInterface
import com.dortevan.ui.contact.DuyuruContact
import com.dortevan.ui.contact.DuyuruIcerikContact
import com.dortevan.ui.contact.GirisContact
import com.dortevan.ui.contact.HakkindaContact
import com.dortevan.ui.contact.KayitContact
import com.dortevan.ui.presenter.DuyuruIcerikPresenter
import com.dortevan.ui.presenter.DuyuruPresenter
import com.dortevan.ui.presenter.GirisPresenter
import com.dortevan.ui.presenter.HakkindaPresenter
import com.dortevan.ui.presenter.KayitPresenter

import dagger.Module
import dagger.Provides

@Module
class FragmentModule {
    @Provides
    fun provideGirisPresenter(): GirisContact.Presenter = GirisPresenter()

    @Provides
    fun provideKayitPresenter(): KayitContact.Presenter = KayitPresenter()

    /**
     * Dagger matches bindings by return type, so this provides DuyuruContact.Presenter whatever
     * the method is called.
     */
    @Provides
    fun provideDuyPayPresenter(): DuyuruContact.Presenter = DuyuruPresenter()

    @Provides
    fun provideDuyuruIcerikPresenter(): DuyuruIcerikContact.Presenter = DuyuruIcerikPresenter()

    @Provides
    fun provideHakkindaPresenter(): HakkindaContact.Presenter = HakkindaPresenter()

    /**
     * RetroInterface.create() runs again on each injection, so separately injected consumers hold
     * separate RetroInterface instances.
     */
    @Provides
    fun provideRetroInterface(): RetroInterface = RetroInterface.create()
}
