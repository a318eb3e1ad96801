/*
 * Holds a process-wide handle to the running Application and builds the Dagger component graph at
 * startup. onCreate stores the instance before building the component, so getInstance and
 * getApplicationComponent are only usable once onCreate has run.
 */
package com.dortevan

import android.app.Application

import com.dortevan.injectors.components.AppCompenent
import com.dortevan.injectors.components.DaggerAppCompenent
import com.dortevan.injectors.module.AppModule

class BaseApplication : Application() {

    companion object {
        private lateinit var instance: BaseApplication
        private fun setInstance(application: BaseApplication) {
            instance = application
        }
        fun getInstance(): BaseApplication {
            return instance
        }
    }

    lateinit var component: AppCompenent

    override fun onCreate() {
        super.onCreate()

        setInstance(this)
        setup()
    }

    private fun setup(){
        component = DaggerAppCompenent.builder().appModule(AppModule(this)).build()
        // Injects this application's own fields from the freshly built graph.
        component.inject(this)
    }

    fun getApplicationComponent() : AppCompenent {
        return component
    }

}
