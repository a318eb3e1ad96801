/*
 * Dagger module that supplies the Activity passed to its constructor and a MainContract.Presenter.
 */
package com.dortevan.injectors.module

import android.app.Activity

import com.dortevan.ui.contact.MainContract
import com.dortevan.ui.presenter.MainPresenter

import dagger.Module
import dagger.Provides

@Module
class ActivityModule(private val activity: Activity) {
    @Provides
    fun provideActivity(): Activity = activity

    /**
     * Unscoped, so every injection of MainContract.Presenter gets a newly built MainPresenter.
     */
    @Provides
    fun providePresenter(): MainContract.Presenter = MainPresenter()
}
