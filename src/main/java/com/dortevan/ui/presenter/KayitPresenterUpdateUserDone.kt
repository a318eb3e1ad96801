/*
 * Declares updateUserDone, a suspend extension of KayitPresenter with an empty body.
 */
package com.dortevan.ui.presenter

suspend fun KayitPresenter.updateUserDone() {

}
