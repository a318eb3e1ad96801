/*
 * Dagger component that injects AppModule's bindings into BaseApplication.
 */
package com.dortevan.injectors.components

import com.dortevan.BaseApplication
import com.dortevan.injectors.module.AppModule

import dagger.Component

@Component(modules = [(AppModule::class)])
interface AppCompenent {
    fun inject(application: BaseApplication)
}
