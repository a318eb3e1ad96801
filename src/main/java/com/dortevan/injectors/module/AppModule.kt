/*
 * Dagger module that exposes the BaseApplication passed to its constructor as a qualified
 * Application binding.
 */
package com.dortevan.injectors.module

import android.app.Application

import com.dortevan.BaseApplication
import com.dortevan.injectors.scope.PerApplication

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule(private val baseApp: BaseApplication) {
    @PerApplication
    @Provides
    @Singleton
    fun provideApplication(): Application = baseApp
}
