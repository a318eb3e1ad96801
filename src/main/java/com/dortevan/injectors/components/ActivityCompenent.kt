/*
 * Dagger component that injects ActivityModule's bindings into MainActivity.
 */
package com.dortevan.injectors.components

import com.dortevan.injectors.module.ActivityModule
import com.dortevan.ui.activity.MainActivity

import dagger.Component

@Component(modules = [(ActivityModule::class)])
interface ActivityCompenent {
    fun inject(application: MainActivity)
}
