/*
 * Maps one member record from JSON. Each property is tied by @SerializedName to an explicit key,
 * so renaming a Kotlin property leaves its JSON key unchanged. All nineteen fields are strings,
 * including id, yas and both timestamps, so numeric or date handling must happen after parsing.
 */
package com.dortevan.model.UyeBilgileri

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The empty default for foto applies only when Kotlin code calls this constructor without that
 * argument. This class shares its name with the Sozlesme Data, so imports must name the right
 * package.
 */
data class Data(
    @Expose
    @SerializedName("ad")
    val ad: String,
    @Expose
    @SerializedName("arac_ofis")
    val arac_ofis: String,
    @Expose
    @SerializedName("created_at")
    val created_at: String,
    @Expose
    @SerializedName("eposta")
    val eposta: String,
    @Expose
    @SerializedName("google_id")
    val google_id: String,
    @Expose
    @SerializedName("id")
    val id: String,
    @Expose
    @SerializedName("ilce")
    val ilce: String,
    @Expose
    @SerializedName("mahalle")
    val mahalle: String,
    @Expose
    @SerializedName("diger")
    val diger: String,
    @Expose
    @SerializedName("diger_aciklama")
    val diger_aciklama: String,
    @Expose
    @SerializedName("calisma_saatleri")
    val calisma_saatleri: String,
    @Expose
    @SerializedName("cinsiyet")
    val cinsiyet: String,
    @Expose
    @SerializedName("yas")
    val yas: String,
    @Expose
    @SerializedName("foto")
    val foto: String = "",
    @Expose
    @SerializedName("saha")
    val saha: String,
    @Expose
    @SerializedName("sandik")
    val sandik: String,
    @Expose
    @SerializedName("soyad")
    val soyad: String,
    @Expose
    @SerializedName("telefon")
    val telefon: String,
    @Expose
    @SerializedName("updated_at")
    val updated_at: String
)
