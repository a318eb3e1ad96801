/*
 * Gson model for one list item with five string fields. It is Serializable, so an item can be
 * placed in a Bundle.
 */
package com.dortevan.model.Duyurular

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson fills fields by reflection, so a key missing from the JSON leaves its String property null.
 */
data class Data(
    @SerializedName("baslik")
    @Expose
    val baslik: String,
    @SerializedName("duyuru_tarihi")
    @Expose
    val duyuru_tarihi: String,
    @SerializedName("icerik")
    @Expose
    val icerik: String,
    @SerializedName("link")
    @Expose
    val link: String,
    @SerializedName("tur")
    @Expose
    val tur: String
) : Serializable
