/*
 * Holds shared string constants: request keys, field names, labels and help texts for the
 * volunteer task types, share-link templates, error texts and the photo base address. Nothing here
 * is computed, and other code reads each value by name.
 */
package com.dortevan.util

object Keyword {

    val TAG = "Deniz Kaya"
    val BOZBEY = "kaya"

    val SAHA_CALİSMALARİ = "Saha Çalışmaları"
    val SANDIK_SORUMLULUKLARI = "Sandık Sorumluluğu"

    val ILCELER = "ilceler"
    val MAHALLELER = "mahalleler"
    val ILCEID = "ilceid"
    val DUYURULAR = "duyurular"
    val SOZLESME = "sozlesme"
    val GUNCELLE = "guncelle"
    val UYEKAYIT = "uyekayit"

    val UYE = "uye"
    val DUYURU = "duyuru"
    val PAYLASIM = "paylasim"

    /**
     * Each %s is a String.format placeholder. FACEBOOK_URL therefore takes two values, the app id
     * first and then the text, while the other two templates take one.
     */
    val WHATSAPP_URL = "whatsapp://send?text=%s"
    val TWITTER_URL = "https://twitter.com/intent/tweet?text=%s"
    val FACEBOOK_URL = "https://www.facebook.com/dialog/share?app_id=%s&display=popup&quote=%s.&href=denizkaya.example"

    val UYE_BILGI = "uyebilgi"
    val UYE_GUNCELLE = "uyeguncelle"

    val ARAC_OFIS = "Araç Ofis Desteği"
    val DIGER = "Diğer"

    val DIGER_ACIKLAMA = "diger_aciklama"

    val ARAC_OFIS_BILGI =
        "Seçim döneminde kendi araçlarını kullandırmak ya da giydirmek isteyen araç sahipleri ve ofis konusunda destek sağlayabilecek gönüllüler işaretlemelidir."
    val SAHA_CALISMALARI_BILGI =
        "Broşür dağıtmak, Bayrak asmak, Esnaf, pazar ve ev ziyaretleri gibi sahada yapılacak çalışmalara katılacak gönüllüler işaretlemelidir."
    val SANDIK_BILGI = "Seçim günü sandık çalışmalarına katılacak gönüllüler işaretlemelidir."
    val DIGER_BILGI =
        "Seçim sırasında destek olabileceğiniz düşündüğünüz farklı çalışmaları bize buradan iletiniz."

    /**
     * These are exact message texts, so an equality check against them holds only while the
     * wording matches character for character.
     */
    val FIREBASE_PASSWORD_ERROR = "The given password is invalid."
    val FIREBASE_EMAIL_ERROR = "The email address is already in use by another account."

    /**
     * NAME is a file name. The entries from UID onward are the keys of a volunteer record.
     */
    val NAME = "file.jpg"
    val UID = "google_id"
    val AD = "ad"
    val SOYAD = "soyad"
    val MAIL = "eposta"
    val TELEFON = "telefon"
    val CINSIYET = "cinsiyet"
    val YAS = "yas"
    val ILCE = "ilce"
    val MAHALLE = "mahalle"
    val CALISMA_SAATLERI = "calisma_saatleri"
    val ARAC_OFISS = "arac_ofis"
    val DIGERS = "diger"
    /**
     * This has the same value as DIGER_ACIKLAMA, so both names address one key.
     */
    val DIGER_ACIKLAMAS = "diger_aciklama"
    val SANDIK_SORUMLULUKLARIS = "sandik"
    val SAHA_CALİSMALARIS = "saha"
    val FOTO = "foto"
    // Photos' base address: the dortevan.image setting (a system property) when it is given.
    val IMAGE = System.getProperty("dortevan.image", "https://denizkaya.example/gonullu/")

}
