/*
 * Shared marker View, and a generic Presenter that receives its view through attach.
 */
package com.dortevan.ui.contact

class BaseContract {
    interface View
    interface Presenter<T> { fun attach(view: T) }
}
