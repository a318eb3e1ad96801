/*
 * Runtime-retained qualifier that separates the Application binding from unqualified ones.
 */
package com.dortevan.injectors.scope

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class PerApplication
