/*
 * Dagger component that injects FragmentModule's bindings into five fragment types, one inject
 * overload per type.
 */
package com.dortevan.injectors.components

import com.dortevan.injectors.module.FragmentModule
import com.dortevan.ui.fragment.DuyuruFragment
import com.dortevan.ui.fragment.DuyuruIcerikFragment
import com.dortevan.ui.fragment.GirisFragment
import com.dortevan.ui.fragment.HakkindaFragment
import com.dortevan.ui.fragment.KayitFragment

import dagger.Component

@Component(modules = [(FragmentModule::class)])
interface FragmentComponent {
    /**
     * Dagger injects members per concrete class, so each new fragment needing injection needs its
     * own overload.
     */
    fun inject(duyuruFragment: DuyuruFragment)
    fun inject(duyuruIcerikFragment: DuyuruIcerikFragment)
    fun inject(girisFragment: GirisFragment)
    fun inject(hakkindaFragment: HakkindaFragment)
    fun inject(kayitFragment: KayitFragment)
}
