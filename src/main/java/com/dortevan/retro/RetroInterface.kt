/*
 * Declares the portal's HTTP API as a Retrofit interface, implemented at runtime by create().
 * Every endpoint targets the same gonullu/index.php script and differs only in its query
 * parameters and, for registration, a multipart body. Each method returns a Deferred that the
 * coroutine adapter starts as soon as the method is called. Gson maps the reply into the matching
 * *Sonuc model, so a caller only has to await it.
 */
package com.dortevan.retro

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.dortevan.model.Bozbey.BozbeySonuc
import com.dortevan.model.Duyurular.DuyuruSonuc
import com.dortevan.model.Konum.IlceSonuc
import com.dortevan.model.Konum.MahalleSonuc
import com.dortevan.model.Sozlesme.SozlesmeSonuc
import com.dortevan.model.UyeBilgileri.UyeBilgileriSonuc
import com.dortevan.model.UyeKayit.UyeKayitSonuc
import kotlinx.coroutines.Deferred
import okhttp3.MultipartBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Fallback base URL. Retrofit rejects a base URL whose path does not end in a slash, and with the
 * slash the relative gonullu/index.php path resolves under it.
 */
const val BASE_URL = "https://volunteer-portal.example/"

interface RetroInterface {

    companion object {
        /**
         * Builds a fresh Retrofit instance on each call, against the dortevan.portal setting
         * (a system property) when it is given, else BASE_URL. The coroutine adapter lets methods return
         * Deferred, and Gson turns response JSON into the model types.
         */
        fun create(): RetroInterface {
            val retrofit: Retrofit = Retrofit.Builder()
                    .baseUrl(System.getProperty("dortevan.portal", BASE_URL))
                    .addCallAdapterFactory(CoroutineCallAdapterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            // retrofit.create returns a proxy that turns each annotated method below into a
            // request. Nothing is sent until a method is invoked.
            return retrofit.create(RetroInterface::class.java)
        }
    }

    /**
     * For these Deferred results, await throws an HttpException on a non-2xx reply and rethrows
     * any I/O or JSON conversion failure, so callers have to catch around await.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("gonullu/index.php")
    fun sozlesme(@Query("kuark") kuark: String): Deferred<SozlesmeSonuc>

    /**
     * bozbey, duyurular and uyebilgileriGetir each send google_id alongside kuark as URL query
     * parameters.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("gonullu/index.php")
    fun bozbey(@Query("kuark") kuark: String
               , @Query("google_id") google_id: String): Deferred<BozbeySonuc>

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("gonullu/index.php")
    fun duyurular(@Query("kuark") kuark: String
               , @Query("google_id") google_id: String): Deferred<DuyuruSonuc>

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("gonullu/index.php")
    fun ilce(@Query("kuark") kuark: String): Deferred<IlceSonuc>

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("gonullu/index.php")
    fun mahalle(@Query("kuark") kuark: String
                , @Query("ilceid") ilceid: String): Deferred<MahalleSonuc>

    @Multipart
    @POST("gonullu/index.php")
    fun uyeKayitGuncelle(@Query("kuark") kuark: String,
                         @Part google_id: MultipartBody.Part,
                         @Part ad: MultipartBody.Part,
                         @Part soyad: MultipartBody.Part,
                         @Part eposta: MultipartBody.Part,
                         @Part telefon: MultipartBody.Part,
                         @Part ilce: MultipartBody.Part,
                         @Part mahalle: MultipartBody.Part,
                         @Part cinsiyet: MultipartBody.Part,
                         @Part yas: MultipartBody.Part,
                         @Part foto: MultipartBody.Part?,
                         @Part arac_ofis: MultipartBody.Part,
                         @Part diger: MultipartBody.Part,
                         @Part diger_aciklama: MultipartBody.Part,
                         @Part saha: MultipartBody.Part,
                         @Part calisma_saatleri: MultipartBody.Part,
                         @Part sandik: MultipartBody.Part
    ): Deferred<UyeKayitSonuc>

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("gonullu/index.php")
    fun uyebilgileriGetir(@Query("kuark") kuark: String
                          , @Query("google_id") google_id: String): Deferred<UyeBilgileriSonuc>
}
