/*
 * Holds one member record from a registration reply, and every field is read as text, including
 * age, id and timestamps.
 */
package com.dortevan.model.UyeKayit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Data(
    @Expose @SerializedName("ad") val ad: String,
    @Expose @SerializedName("bayrak") val bayrak: String,
    @Expose @SerializedName("created_at") val created_at: String,
    @Expose @SerializedName("eposta") val eposta: String,
    @Expose @SerializedName("google_id") val google_id: String,
    @Expose @SerializedName("id") val id: String,
    @Expose @SerializedName("ilce") val ilce: String,
    @Expose @SerializedName("mahalle") val mahalle: String,
    @Expose @SerializedName("miting") val miting: String,
    @Expose @SerializedName("cinsiyet") val cinsiyet: String,
    @Expose @SerializedName("yas") val yas: String,
    @Expose @SerializedName("foto") val foto: String = "",
    @Expose @SerializedName("saha") val saha: String,
    @Expose @SerializedName("sandik") val sandik: String,
    @Expose @SerializedName("sosyal_medya") val sosyal_medya: String,
    @Expose @SerializedName("soyad") val soyad: String,
    @Expose @SerializedName("telefon") val telefon: String,
    @Expose @SerializedName("updated_at") val updated_at: String
)
