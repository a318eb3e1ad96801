/*
 * Loads, one await after another, the remote data the KayitFragment form needs. When signed in, it
 * first reads the member record and may fetch the mahalle list for the chosen or stored ilce; it
 * then always loads the ilce list and the terms. On success it rebuilds the form through initData
 * once the view exists. Any exception dismisses the loading indicator and shows an error dialog
 * whose positive button calls fetchData again.
 */
package com.dortevan.ui.fragment

import android.content.DialogInterface
import android.util.Log

import com.dortevan.R
import com.dortevan.util.Keyword

internal suspend fun KayitFragment.fetchDataBody() {
    try {

        if (isLogin) {
            // load the signed-in member's details
            uyeBilgileriSonuc = service.uyebilgileriGetir(Keyword.UYE_BILGI,
                    mActivity?.presenter?.getAuth()!!.currentUser!!.uid).await()
            Log.e(Keyword.TAG, uyeBilgileriSonuc.toString())
            // With both flags set, or only isMahalle set, no mahalle reload happens and the
            // earlier mahalleSonuc is kept.
            when {
                isIlce && !isMahalle -> {
                    mahalleSonuc = service.mahalle(Keyword.MAHALLELER, ilceId).await()
                }

                !isIlce && !isMahalle -> {
                    ilceId = uyeBilgileriSonuc!!.results.data[0].ilce
                    mahalleId = uyeBilgileriSonuc!!.results.data[0].mahalle
                    mahalleSonuc = service.mahalle(Keyword.MAHALLELER, ilceId).await()
                }
            }
        }


        ilceSonuc = service.ilce(Keyword.ILCELER).await()
        sozlesmeSonuc = service.sozlesme(Keyword.SOZLESME).await()

        if (this.isCreated) {
            this.initData()
        }
    } catch (ex: Exception) {
        try {
            mActivity?.presenter?.dismissLoading(this.mActivity!!)
        } catch (e: Exception) {
        }
        mActivity?.presenter?.showErrDialog(mActivity!!, DialogInterface.OnClickListener { dialog, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                fetchData()
            }
            dialog!!.dismiss()
        }, mActivity!!.getString(R.string.hatailekarsilasildi), 0)

    }
}
