/*
 * Runs a sign-up and profile-edit form on a support-library Fragment. With no signed-in user it
 * collects new member data; with one, it fills the form from the stored profile and submits an
 * update instead. fetchDataBody loads the remote lists (member details, ilce, mahalle, sozlesme)
 * in coroutines on the main dispatcher. After a successful load it calls initData, which seeds the
 * responsibility map and calls createItems to bind fonts, listeners and field values. The fragment
 * is the click listener for its own views and for views handed clicklistener, so onClick branches
 * on view ids and reads payloads from view tags. The flags isLogin, isIlce and isMahalle carry
 * state between these calls and choose each branch, while photos from gallery or camera arrive
 * through onActivityResult, are rotated, shown with Glide and kept in file for upload.
 */
package com.dortevan.ui.fragment

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dortevan.R
import com.dortevan.injectors.components.DaggerFragmentComponent
import com.dortevan.injectors.module.FragmentModule
import com.dortevan.injectors.module.GlideApp
import com.dortevan.model.Konum.DataX
import com.dortevan.model.Konum.IlceSonuc
import com.dortevan.model.Konum.MahalleSonuc
import com.dortevan.model.Sozlesme.SozlesmeSonuc
import com.dortevan.model.UyeBilgileri.Data
import com.dortevan.model.UyeBilgileri.UyeBilgileriSonuc
import com.dortevan.retro.RetroInterface
import com.dortevan.ui.activity.MainActivity
import com.dortevan.ui.contact.KayitContact
import com.dortevan.util.Keyword
import com.dortevan.util.Util

import java.io.File
import java.io.FileOutputStream

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Serves as both the permission request code and the activity request code for the gallery path.
 * onRequestPermissionsResult and onActivityResult compare requestCode against it.
 */
const val GALLERY = 2

/**
 * Serves as the request code for the camera path, both for permissions and for the activity
 * result.
 */
const val CAMERA = 1

/**
 * Implements View.OnClickListener, so a single onClick handles the form's own buttons as well as
 * any view that was given clicklistener or this, including presenter rows and MainActivity dialog
 * entries.
 */
class KayitFragment : Fragment(), View.OnClickListener {

    /**
     * Set in onAttach and cleared in onDetach. The many !! uses assume they run while the fragment
     * is attached; otherwise they throw NullPointerException.
     */
    internal var mActivity: MainActivity? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws ClassCastException unless the host is MainActivity, so the fragment can
        // only be attached to that activity.
        mActivity = context as MainActivity
    }

    override fun onDetach() {
        super.onDetach()
        mActivity = null
    }

    override fun onStart() {
        super.onStart()
        Util.hideKeyboard(mActivity!!)
        try {
            // In this code the loading indicator is dismissed at the end of createItems, after
            // gender and secim item clicks, in fetchDataBody's error path, and for unmatched
            // activity results. An exception from showing it is ignored.
            mActivity?.presenter?.showLoading(mActivity!!)
        } catch (e: Exception) {
        }

        // isLogin is only set to true here and is never reset in this code. It is therefore
        // decided before fetchData runs the branches that read it.
        val user = mActivity?.presenter?.getAuth()?.currentUser
        if (user != null) {
            isLogin = true
        }
        // Every start reloads the lists. Once the view exists, the reload ends in initData and
        // rebuilds the form.
        fetchData()
    }

    override fun onResume() {
        super.onResume()
        // When fetchDataBody sees both flags false while signed in, it restores ilceId and
        // mahalleId from the stored profile. createItems then fills the buttons from the profile
        // instead of reopening the mahalle dialog.
        isMahalle = false
        isIlce = false
    }

    /**
     * Injected by injectDependecy in onCreate. Any use before that throws
     * UninitializedPropertyAccessException, as lateinit requires.
     */
    @Inject
    lateinit var presenter: KayitContact.Presenter

    private var rootView: View? = null
    /**
     * Filled by fetchDataBody and getData. createItems and onClick dereference ilceSonuc,
     * mahalleSonuc and sozlesmeSonuc with !!, so the buttons that need them only work after a load
     * has completed.
     */
    internal var ilceSonuc: IlceSonuc? = null
    internal var mahalleSonuc: MahalleSonuc? = null
    internal var sozlesmeSonuc: SozlesmeSonuc? = null
    internal var uyeBilgileriSonuc: UyeBilgileriSonuc? = null
    /**
     * The first record of uyeBilgileriSonuc, picked in initData. It stays as it was if that list
     * is absent or empty.
     */
    private var profil: Data? = null

    /**
     * Set in onActivityCreated. fetchDataBody only calls initData once this is true, so a load
     * that finishes before the view exists only stores its results.
     */
    internal var isCreated = false
    /**
     * isIlce means an ilceId has been chosen or restored. isMahalle means the mahalle step is
     * settled, or about to be, since createItems sets it just before the mahalle dialog opens.
     */
    internal var isIlce = false
    internal var isMahalle = false
    internal var isLogin = false

    /**
     * Gender is kept as two flags: 1/0 for kadin, 0/1 for erkek, and 0/0 when none is chosen.
     * createItems and the gender clicks never leave both at 1.
     */
    private var sKadin = 0
    private var sErkek = 0

    /**
     * Maps the responsibility keys (Keyword.ARAC_OFIS and the others) to Int values. initData
     * seeds it, and a secim item click replaces it with the map carried on the row's tag. It is
     * passed to loadData, checkData, createUser and updateUser.
     */
    private var map: MutableMap<String, Int> = mutableMapOf()

    /**
     * image holds the picked photo after rotation, filePath the Uri returned by the picker, and
     * file what createUser and updateUser receive. A non-null image also stops createItems from
     * refilling the form from the profile.
     */
    private var image: Bitmap? = null
    private var filePath: Uri? = null
    private var file: File? = null

    private var fragment: KayitFragment? = null

    /**
     * The fragment itself, handed to the presenter and to MainActivity dialogs so that clicks on
     * their views come back to onClick.
     */
    private val clicklistener: View.OnClickListener = this

    /**
     * Dispatchers.Main posts the block rather than running it inline, so the load
     * (fetchDataBody) starts after the current callback returns.
     */
    internal fun fetchData() {
        GlobalScope.launch(Dispatchers.Main) {
            fetchDataBody()
        }
        return
    }

    /**
     * Builds a separate instance with an empty argument Bundle. Because it is a member function,
     * an existing instance is needed to call it.
     */
    fun newInstance(): KayitFragment {
        val bundle = Bundle()
        val fragment =
            KayitFragment()
        fragment.arguments = bundle
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here, ahead of onActivityCreated, whose initData and createItems call
        // presenter.
        injectDependecy()
    }

    /**
     * Created on first access by calling kayitFragmentService, then reused for the life of this
     * fragment instance.
     */
    internal val service: RetroInterface by lazy {
        kayitFragmentService()
    }

    /**
     * The chosen ids sent with checkData, createUser and updateUser. They are set from dialog
     * picks in onClick or from the stored profile in fetchDataBody, and mahalleId is cleared when
     * a new ilce is picked.
     */
    internal var ilceId = ""
    internal var mahalleId = ""

    /**
     * Loads the mahalle list for ilceId and opens the picker dialog on it. Without isIlce there is
     * no ilceId to query, so it only logs.
     */
    private fun getData() {

        GlobalScope.launch(Dispatchers.Main) {

            if (isIlce) {
                val defferedMah = service.mahalle(
                    Keyword.MAHALLELER, ilceId
                )
                // await suspends the coroutine without blocking the main thread, so the dialog
                // opens only after the list has arrived.
                mahalleSonuc = defferedMah.await()

                // Passing null for the ilce list together with a mahalle result puts the shared
                // dialog in mahalle mode. The button_ilce branch of onClick passes the opposite
                // pair.
                mActivity!!.showDialogIlceMahalle(
                    requireView().findViewById(R.id.button_ilce),
                    requireView().findViewById(R.id.button_mahalle),
                    null, mahalleSonuc!!, clicklistener
                )
            } else
                Log.e(Keyword.TAG, "$ilceSonuc - $sozlesmeSonuc")
        }

        return
    }

    /**
     * Runs from onActivityCreated before any data arrives, and again after each successful
     * fetchDataBody. On first creation onStart has not yet set isLogin, so that first run takes
     * the signed-out defaults.
     */
    internal fun initData() {

        // prepare data
        if (uyeBilgileriSonuc != null && uyeBilgileriSonuc!!.results != null) {
            if (uyeBilgileriSonuc!!.results.data != null) {
                // Indexing [0] throws on an empty list; the catch then leaves profil as it was.
                try {
                    profil = uyeBilgileriSonuc!!.results.data[0]
                } catch (e: Exception) {
                }
            }
        }


        // Signed out, a new member starts with only ARAC_OFIS set to 1 and the other three keys at
        // 0.
        if (!isLogin) {
            map[Keyword.ARAC_OFIS] = 1
            map[Keyword.SAHA_CALİSMALARİ] = 0
            map[Keyword.SANDIK_SORUMLULUKLARI] = 0
            map[Keyword.DIGER] = 0
        } else {
            // Signed in but without a profil record, the map and the titles are left as they are.
            if (profil != null && isLogin) {
                requireView().findViewById<TextView>(R.id.text_kayitol)
                    .text = activity?.getString(R.string.profil_bilgilerim)
                requireView().findViewById<Button>(R.id.button_kayitol)
                    .text = activity?.getString(R.string.guncelle)

                // The profile values are strings. toInt throws NumberFormatException on anything
                // non-numeric, and when this runs from fetchDataBody its catch turns that into the
                // error dialog.
                map[Keyword.ARAC_OFIS] = profil!!.arac_ofis.toInt()
                map[Keyword.SAHA_CALİSMALARİ] = profil!!.saha.toInt()
                map[Keyword.SANDIK_SORUMLULUKLARI] = profil!!.sandik.toInt()
                map[Keyword.DIGER] = profil!!.diger.toInt()
            }
        }

        createItems()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.kayit_ekrani, container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The flag must be set before initData runs, so that every later fetchDataBody also
        // refreshes the form.
        isCreated = true
        initData()
    }

    private fun createItems() {

        // Tag 1 on MainActivity's button_exit_profile is set only while signed in.
        if (isLogin) mActivity!!.findViewById<TextView>(R.id.button_exit_profile).tag =
            1

        fragment = this
        // Each createItems pass sets a fresh vertical LinearLayoutManager before
        // presenter.loadData fills the list from the current map.
        requireView().findViewById<RecyclerView>(R.id.recycler_secim_sorumluluklari).layoutManager =
            LinearLayoutManager(activity!!.applicationContext, LinearLayoutManager.VERTICAL, false)

        presenter.loadData(
            map,
            requireView().findViewById<RecyclerView>(R.id.recycler_secim_sorumluluklari),
            clicklistener,
            mActivity!!
        )

        //typeface
        requireView().findViewById<TextView>(R.id.text_kayitol).typeface =
            mActivity?.presenter?.typefaces()?.SFPD_Bold
        requireView().findViewById<EditText>(R.id.edit_ad).typeface =
            mActivity?.presenter?.typefaces()?.SFPD_Regular
        requireView().findViewById<EditText>(R.id.edit_mail).typeface =
            mActivity?.presenter?.typefaces()?.SFPD_Regular
        requireView().findViewById<EditText>(R.id.edit_parola).typeface =
            mActivity?.presenter?.typefaces()?.SFPD_Regular
        requireView().findViewById<EditText>(R.id.edit_parola_tekrar).typeface =
            mActivity?.presenter?.typefaces()?.SFPD_Regular
        requireView().findViewById<EditText>(R.id.edit_telefon).typeface =
            mActivity?.presenter?.typefaces()?.SFPD_Regular
        requireView().findViewById<EditText>(R.id.edit_yas).typeface =
            mActivity?.presenter?.typefaces()?.SFPD_Regular
        requireView().findViewById<TextView>(R.id.text_secim_sorumluluklari).typeface =
            mActivity?.presenter?.typefaces()?.SFPD_Bold
        requireView().findViewById<TextView>(R.id.button_mahalle).typeface =
            mActivity?.presenter?.typefaces()?.SFPD_Regular
        requireView().findViewById<TextView>(R.id.button_ilce).typeface =
            mActivity?.presenter?.typefaces()?.SFPD_Regular
        requireView().findViewById<Button>(R.id.button_kayitol).typeface =
            mActivity?.presenter?.typefaces()?.SFPD_Bold
        requireView().findViewById<TextView>(R.id.buton_kullanim_sartlari).typeface =
            mActivity?.presenter?.typefaces()?.SFPD_Regular
        requireView().findViewById<EditText>(R.id.edit_ad).typeface =
            mActivity?.presenter?.typefaces()?.SFPD_Regular
        requireView().findViewById<TextView>(R.id.text_calisma_saatleri).typeface =
            mActivity?.presenter?.typefaces()?.SFPD_Bold
        requireView().findViewById<EditText>(R.id.edit_calisma_saatleri).typeface =
            mActivity?.presenter?.typefaces()?.SFPD_Regular
        requireView().findViewById<EditText>(R.id.edit_diger_aciklama).typeface =
            mActivity?.presenter?.typefaces()?.SFPD_Regular
        requireView().findViewById<TextView>(R.id.text_istege_bagli).typeface =
            mActivity?.presenter?.typefaces()?.SFPD_Medium
        requireView().findViewById<TextView>(R.id.button_kadin).typeface =
            mActivity?.presenter?.typefaces()?.SFPD_Regular
        requireView().findViewById<TextView>(R.id.button_erkek).typeface =
            mActivity?.presenter?.typefaces()?.SFPD_Regular

        // The istegebagli string resource is parsed as HTML and wrapped in an Editable before it
        // is shown.
        requireView().findViewById<TextView>(R.id.text_istege_bagli).text = Editable.Factory
            .getInstance().newEditable(
                Html.fromHtml(mActivity!!.getString(R.string.istegebagli))
            )

        //clicks
        requireView().findViewById<Button>(R.id.button_kayitol).setOnClickListener(clicklistener)
        requireView().findViewById<TextView>(R.id.text_secim_sorumluluklari)
            .setOnClickListener(clicklistener)
        requireView().findViewById<TextView>(R.id.buton_kullanim_sartlari)
            .setOnClickListener(clicklistener)
        requireView().findViewById<TextView>(R.id.button_ilce).setOnClickListener(clicklistener)
        requireView().findViewById<TextView>(R.id.button_mahalle).setOnClickListener(clicklistener)
        requireView().findViewById<TextView>(R.id.button_kadin).setOnClickListener(clicklistener)
        requireView().findViewById<TextView>(R.id.button_erkek).setOnClickListener(clicklistener)
        requireView().findViewById<RelativeLayout>(R.id.button_profil)
            .setOnClickListener(clicklistener)

        // Focusing an empty phone field inserts 5 as the first digit.
        requireView().findViewById<EditText>(R.id.edit_telefon).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    if (requireView().findViewById<EditText>(R.id.edit_telefon).text.toString().isEmpty())
                        requireView().findViewById<EditText>(R.id.edit_telefon).text =
                            Editable.Factory.getInstance().newEditable("5")
                }
            }
        requireView().findViewById<EditText>(R.id.edit_telefon)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                    // While the field is empty, only the digit 5 can be typed, so every number
                    // starts with 5. Once a character exists, the field switches to plain numeric
                    // input. For example, clearing 5321234567 back to empty restricts input to 5
                    // again.
                    if (s!!.isEmpty()) {
                        requireView().findViewById<EditText>(R.id.edit_telefon).keyListener =
                            DigitsKeyListener.getInstance("5")
                    } else
                        requireView().findViewById<EditText>(R.id.edit_telefon).inputType =
                            InputType.TYPE_CLASS_NUMBER
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

            })

        // The profile is copied into the form only while no new photo is held. After the user
        // picks an image, later createItems calls skip refilling from the profile.
        if (isLogin && profil != null && image == null) {

            // Editing a profile locks the e-mail field and hides the password fields and the terms
            // link, none of which updateUser takes.
            requireView().findViewById<EditText>(R.id.edit_mail).isEnabled = false
            requireView().findViewById<TextView>(R.id.buton_kullanim_sartlari).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.edit_parola).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.edit_parola_tekrar).visibility = View.GONE
            // Focus jumps from edit_yas to edit_calisma_saatleri, past the hidden password fields.
            requireView().findViewById<EditText>(R.id.edit_yas).nextFocusForwardId =
                R.id.edit_calisma_saatleri

            requireView().findViewById<EditText>(R.id.edit_ad).text = Editable.Factory.getInstance()
                .newEditable(profil?.ad)
            requireView().findViewById<EditText>(R.id.edit_telefon).text = Editable.Factory
                .getInstance().newEditable(profil?.telefon)
            requireView().findViewById<EditText>(R.id.edit_soyad).text = Editable.Factory
                .getInstance().newEditable(profil?.soyad)
            requireView().findViewById<EditText>(R.id.edit_yas).text = Editable.Factory.getInstance()
                .newEditable(profil?.yas)
            requireView().findViewById<EditText>(R.id.edit_mail).text = Editable.Factory
                .getInstance().newEditable(profil?.eposta)
            requireView().findViewById<EditText>(R.id.edit_diger_aciklama).text = Editable.Factory
                .getInstance().newEditable(profil?.diger_aciklama)
            requireView().findViewById<EditText>(R.id.edit_calisma_saatleri).text = Editable.Factory
                .getInstance().newEditable(profil?.calisma_saatleri)

            // Any cinsiyet other than "1", null included, selects erkek.
            if (profil?.cinsiyet == "1") {
                sKadin = 1
                sErkek = 0
            } else {
                sKadin = 0
                sErkek = 1
            }

            if (profil?.foto != "") {

                val imageUrl = Keyword.IMAGE + profil!!.foto
                // Memory and disk caching are both off, so each load fetches the photo again. The
                // listener marks text_istege_bagli as selected only on success, and returning
                // false lets Glide still place the drawable into image_profil after CenterCrop and
                // then RoundedCorners(5).
                GlideApp.with(this@KayitFragment).load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .listener(
                        object : RequestListener<Drawable> {

                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                requireView().findViewById<TextView>(R.id.text_istege_bagli).isSelected =
                                    true

                                return false
                            }

                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                requireView().findViewById<TextView>(R.id.text_istege_bagli).isSelected =
                                    false

                                return false
                            }
                        }
                    )
                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(5)))
                    .into(requireView().findViewById<ImageView>(R.id.image_profil))
            }

            // An entry is kept when its id equals ilceId. The same rule applies to neighborhoods
            // with mahalleId.
            val ilcelerIncele =
                ilceSonuc!!.results.data.filter {
                    ilceId == it.townID
                }
            val mahalleleriIncele = mahalleSonuc!!.results.data.filter {
                mahalleId == it.neighborhoodID
            }

            // After an ilce or mahalle change in this session, the stored profile labels are not
            // applied. When isIlce is set, getData instead reopens the mahalle dialog for the
            // current ilceId.
            if (isIlce || isMahalle) {
                requireView().findViewById<TextView>(R.id.button_ilce).isSelected = true
                requireView().findViewById<TextView>(R.id.button_mahalle).isSelected = true

                isMahalle = true
                getData()
            } else {
                // Indexing [0] throws IndexOutOfBoundsException when the stored ilce or mahalle id
                // is missing from the loaded list. When this runs from fetchDataBody, that ends in
                // its error dialog.
                requireView().findViewById<TextView>(R.id.button_ilce).text = ilcelerIncele[0].townName
                requireView().findViewById<TextView>(R.id.button_mahalle).text =
                    mahalleleriIncele[0].neighborhoodName + " / " + mahalleleriIncele[0].districtName

                requireView().findViewById<TextView>(R.id.button_ilce).isSelected = true
                requireView().findViewById<TextView>(R.id.button_mahalle).isSelected = true

                // With both flags set, a later mahalle tap takes the fetchData path instead of the
                // error asking for an ilce.
                isIlce = true
                isMahalle = true
            }

            val guncelle = requireView().findViewById<Button>(R.id.button_kayitol)
            guncelle.text = activity?.getString(R.string.guncelle)

        } else {
            // This is the path a mahalle tap reaches after fetchData reloads while signed out or
            // without a profile. It ends in getData opening the mahalle dialog.
            if (isIlce) {
                requireView().findViewById<TextView>(R.id.button_ilce).isSelected = true
                requireView().findViewById<TextView>(R.id.button_mahalle).isSelected = true

                isMahalle = true
                getData()
            }
        }

        // The gender buttons mirror the two flags; when neither flag is set, both buttons stay
        // unselected.
        if (sKadin == 1) {
            requireView().findViewById<TextView>(R.id.button_kadin).isSelected = true
            requireView().findViewById<TextView>(R.id.button_erkek).isSelected = false
        } else if (sErkek == 1) {
            requireView().findViewById<TextView>(R.id.button_kadin).isSelected = false
            requireView().findViewById<TextView>(R.id.button_erkek).isSelected = true
        } else {
            requireView().findViewById<TextView>(R.id.button_kadin).isSelected = false
            requireView().findViewById<TextView>(R.id.button_erkek).isSelected = false
        }

        // Each createItems pass ends by dismissing the loading indicator and revealing the
        // rl_kayit scroll view. A failure in either step is ignored.
        try {
            mActivity?.presenter?.dismissLoading(mActivity!!)
        } catch (e: Exception) {
        }

        try {
            requireView().findViewById<NestedScrollView>(R.id.rl_kayit).visibility = View.VISIBLE
        } catch (e: Exception) {
        }
    }


    /**
     * Every click first hides the keyboard and shows the loading indicator. Within onClick, only
     * the gender and secim item branches dismiss it again.
     */
    override fun onClick(v: View?) {

        try {
            Util.hideKeyboard(mActivity!!)
        } catch (e: Exception) {
        }


        try {
            mActivity!!.presenter?.showLoading(mActivity!!)
        } catch (e: Exception) {
        }

        when (v!!.id) {
            R.id.button_kayitol -> {
                // checkData validates the fields and returns a Boolean. Only true leads on to
                // createUser when signed out (with the password fields) or updateUser when signed
                // in (without them). Both receive file, which is null while no photo has been
                // picked.
                presenter.checkData(
                    mActivity!!,
                    requireView().findViewById<EditText>(R.id.edit_ad),
                    requireView().findViewById<EditText>(R.id.edit_soyad),
                    requireView().findViewById<EditText>(R.id.edit_yas),
                    sKadin,
                    sErkek,
                    requireView().findViewById<EditText>(R.id.edit_parola),
                    requireView().findViewById<EditText>(R.id.edit_parola_tekrar),
                    requireView().findViewById<EditText>(R.id.edit_mail),
                    requireView().findViewById<EditText>(R.id.edit_telefon),
                    ilceId,
                    mahalleId,
                    map,
                    requireView().findViewById<TextView>(R.id.buton_kullanim_sartlari),
                    requireView().findViewById<EditText>(R.id.edit_diger_aciklama),
                    requireView().findViewById<EditText>(R.id.edit_calisma_saatleri),
                    isLogin
                ).let {

                    if (it) {
                        if (!isLogin) {
                            presenter.createUser(
                                file,
                                requireView().findViewById<EditText>(R.id.edit_ad),
                                requireView().findViewById<EditText>(R.id.edit_soyad),
                                requireView().findViewById<EditText>(R.id.edit_yas),
                                sKadin,
                                sErkek,
                                requireView().findViewById<EditText>(R.id.edit_parola),
                                requireView().findViewById<EditText>(R.id.edit_parola_tekrar),
                                requireView().findViewById<EditText>(R.id.edit_mail),
                                requireView().findViewById<EditText>(R.id.edit_telefon),
                                requireView().findViewById<EditText>(R.id.edit_diger_aciklama),
                                requireView().findViewById<EditText>(R.id.edit_calisma_saatleri),
                                ilceId,
                                mahalleId,
                                map,
                                requireView().findViewById<TextView>(R.id.buton_kullanim_sartlari),
                                service,
                                mActivity!!
                            )
                        } else {
                            presenter.updateUser(
                                file,
                                requireView().findViewById<EditText>(R.id.edit_ad),
                                requireView().findViewById<EditText>(R.id.edit_soyad),
                                requireView().findViewById<EditText>(R.id.edit_yas),
                                sKadin,
                                sErkek,
                                requireView().findViewById<EditText>(R.id.edit_mail),
                                requireView().findViewById<EditText>(R.id.edit_telefon),
                                requireView().findViewById<EditText>(R.id.edit_diger_aciklama),
                                requireView().findViewById<EditText>(R.id.edit_calisma_saatleri),
                                ilceId,
                                mahalleId,
                                map,
                                service,
                                mActivity!!
                            )
                        }
                    }
                }
            }
            // Opens the shared dialog in ilce mode. ilceSonuc!! throws if the lists have not been
            // loaded yet.
            R.id.button_ilce -> {
                mActivity?.showDialogIlceMahalle(
                    requireView().findViewById(R.id.button_ilce),
                    requireView().findViewById(R.id.button_mahalle),
                    ilceSonuc!!, null, this
                )
            }
            R.id.button_mahalle -> {
                // With an ilce chosen, a full reload runs: fetchDataBody fetches the lists,
                // initData rebuilds the form, and createItems calls getData, which loads that
                // ilce's mahalle list and opens the dialog. Without an ilce, an error dialog asks
                // for one first.
                if (isIlce)
                    fetchData()
                else
                    mActivity?.presenter?.showErrDialog(
                        mActivity!!,
                        null,
                        mActivity!!.getString(R.string.ilcesecmelisiniz),
                        2
                    )
            }
            R.id.button_kadin -> {
                requireView().findViewById<TextView>(R.id.button_kadin).isSelected = true
                requireView().findViewById<TextView>(R.id.button_erkek).isSelected = false

                sKadin = 1
                sErkek = 0

                // A gender pick completes here, so the loading shown at the top of onClick is
                // dismissed.
                mActivity?.presenter?.dismissLoading(mActivity!!)
            }
            R.id.button_erkek -> {
                requireView().findViewById<TextView>(R.id.button_kadin).isSelected = false
                requireView().findViewById<TextView>(R.id.button_erkek).isSelected = true

                sKadin = 0
                sErkek = 1

                mActivity?.presenter?.dismissLoading(mActivity!!)
            }
            R.id.buton_kullanim_sartlari -> {
                // sozlesmeSonuc!! requires that fetchDataBody has already loaded the terms.
                mActivity?.showDialogSozlesme(
                    requireView().findViewById<TextView>(R.id.buton_kullanim_sartlari),
                    sozlesmeSonuc!!
                )
            }
            R.id.button_info -> {
                // Info views carry their key String in the R.id.key tag.
                val tag = v.getTag(R.id.key) as String
                mActivity?.showInfo(tag)
            }
            // A dialog entry click. Tag R.id.mood is 0 for an ilce pick and any other value for a
            // mahalle pick. R.id.ilce_mah holds a Konum.Data or a DataX to match, and any other
            // type throws ClassCastException.
            R.id.buton_mahalle_ilce -> {
                val mood = v.getTag(R.id.mood) as Int
                val position = v.getTag(R.id.pos) as Int

                if (mood == 0) {
                    // Picking a new ilce invalidates any earlier mahalle, so its id, label and
                    // selection are cleared.
                    if (isMahalle) {
                        isMahalle = false

                        mahalleId = ""
                        requireView().findViewById<TextView>(R.id.button_mahalle).text = ""
                        requireView().findViewById<TextView>(R.id.button_mahalle).isSelected =
                            false
                    }
                    isIlce = true
                    ilceId = (v.getTag(R.id.ilce_mah) as com.dortevan.model.Konum.Data).townID
                    Log.e(Keyword.TAG, "TownID : $ilceId")

                    requireView().findViewById<TextView>(R.id.button_ilce).text =
                        (v.getTag(R.id.ilce_mah) as com.dortevan.model.Konum.Data).townName
                    requireView().findViewById<TextView>(R.id.button_ilce).isSelected = true
                } else {
                    isMahalle = true
                    mahalleId = (v.getTag(R.id.ilce_mah) as DataX).neighborhoodID

                    // The label format is neighborhoodName / districtName, the same format
                    // createItems uses for a restored profile.
                    requireView().findViewById<TextView>(R.id.button_mahalle).text = (v.getTag(R.id.ilce_mah) as DataX).neighborhoodName + " / " + (v.getTag(R.id.ilce_mah) as DataX).districtName
                    requireView().findViewById<TextView>(R.id.button_mahalle).isSelected =
                        true

                }
                // The dialog closes after either kind of pick.
                mActivity!!.hideDialogIlceMahalle()
            }
            R.id.button_profil -> {
                // selectImage receives the current image. The CAMERA and GALLERY request codes
                // that follow are handled in onRequestPermissionsResult and onActivityResult.
                presenter.selectImage(this, image)
            }
            R.id.text_secim_item -> {
                // The row's tag carries the map to use, and it replaces the fragment's map, so
                // later submits send it. The cast is unchecked.
                map = v.getTag(R.id.map) as MutableMap<String, Int>
                val position = v.getTag(R.id.pos) as Int
                val key = v.getTag(R.id.key) as String

                // When DIGER is 1 in that map, edit_diger_aciklama is emptied before updateData is
                // called with the map and position.
                if (key == Keyword.DIGER) {
                    if (map[key] == 1) requireView().findViewById<EditText>(R.id.edit_diger_aciklama).text =
                        Editable.Factory.getInstance().newEditable("")
                }

                presenter.updateData(
                    map,
                    position,
                    requireView().findViewById<RecyclerView>(R.id.recycler_secim_sorumluluklari)
                )
                try {
                    mActivity?.presenter?.dismissLoading(mActivity!!)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Builds the Dagger component with a new FragmentModule and injects presenter into this
     * fragment.
     */
    private fun injectDependecy() {
        DaggerFragmentComponent.builder()
            .fragmentModule(FragmentModule())
            .build()
            .inject(this)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // A GALLERY result with a content Uri loads the full bitmap and rotates it by the
        // orientation read from the file's real path. Without a Uri, the small bitmap in the
        // "data" extra is used as is.
        if (requestCode == GALLERY) {
            if (data == null) return
            filePath = data.data

            if (filePath != null) {
                // file keeps the path resolved from the Uri and is what createUser or updateUser
                // later receives.
                image = MediaStore.Images.Media.getBitmap(mActivity!!.contentResolver, filePath!!)
                file =
                    File(Util.getPath(filePath!!, mActivity!!))
                val rotate = Util.getCameraPhotoOrientation(context!!, file!!)
                Log.e(Keyword.TAG, "rotate : $rotate")
                val matrix = Matrix()
                // The value from getCameraPhotoOrientation is used as degrees for setRotate. For
                // example, 90 turns a 4000x3000 bitmap into 3000x4000, while 0 keeps the same
                // size. If createBitmap throws, image stays unrotated.
                matrix.setRotate(rotate.toFloat())
                try {
                    image = Bitmap.createBitmap(
                        image!!,
                        0,
                        0,
                        image!!.width,
                        image!!.height,
                        matrix,
                        true
                    )
                } catch (e: Exception) {
                }
            } else {
                try {
                    image = data.extras!!.get("data") as Bitmap
                } catch (e: Exception) {
                }
            }

            // The bitmap object itself is loaded, with both caches off so a previous photo is not
            // shown. Success marks text_istege_bagli as selected.
            GlideApp.with(this@KayitFragment).load(image)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .listener(
                    object : RequestListener<Drawable> {

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            requireView().findViewById<TextView>(R.id.text_istege_bagli).isSelected =
                                true

                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            requireView().findViewById<TextView>(R.id.text_istege_bagli).isSelected =
                                false

                            return false
                        }
                    }
                )
                .transform(MultiTransformation(CenterCrop(), RoundedCorners(5)))
                .into(requireView().findViewById<ImageView>(R.id.image_profil))

        } else if (requestCode == CAMERA) {
            // A CAMERA result reads the "data" extra first. Any exception in this block, including
            // a missing extra, ends the handler silently.
            if (data == null) return

            try {
                filePath = data.data
                image = data.extras!!.get("data") as Bitmap

                // A Uri means a full-size image is available. It replaces the thumbnail and is
                // rotated by its file's orientation.
                if (filePath != null) {

                    image = MediaStore.Images.Media.getBitmap(mActivity!!.contentResolver, filePath!!)
                    file =
                        File(Util.getPath(filePath!!, mActivity!!))
                    val rotate = Util.getCameraPhotoOrientation(context!!, file!!)
                    Log.e(Keyword.TAG, "rotate : $rotate")
                    val matrix = Matrix()
                    matrix.setRotate(rotate.toFloat())
                    try {
                        image = Bitmap.createBitmap(
                            image!!,
                            0,
                            0,
                            image!!.width,
                            image!!.height,
                            matrix,
                            true
                        )
                    } catch (e: Exception) {

                    }

                    GlideApp.with(this@KayitFragment).load(image)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .listener(
                            object : RequestListener<Drawable> {

                                override fun onResourceReady(
                                    resource: Drawable?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    dataSource: DataSource?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    requireView().findViewById<TextView>(R.id.text_istege_bagli).isSelected =
                                        true

                                    return false
                                }

                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    requireView().findViewById<TextView>(R.id.text_istege_bagli).isSelected =
                                        false

                                    return false
                                }
                            }
                        )
                        .transform(MultiTransformation(CenterCrop(), RoundedCorners(5)))
                        .into(requireView().findViewById<ImageView>(R.id.image_profil))
                } else {
                    // Without a Uri, the thumbnail is written as a JPEG at quality 100 to the path
                    // from presenter.getImageUri(), and that file's orientation sets the rotation.
                    // failed records a write or display error.
                    var failed = false
                    val matrix = Matrix()

                    try {
                        file = File("${presenter.getImageUri()}")
                        if (!file!!.exists()) file!!.mkdir()
                        val fileOutputStream = FileOutputStream(file)
                        image!!.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                        fileOutputStream.flush()
                        fileOutputStream.close()
                        val rotate = Util.getCameraPhotoOrientation(context!!, file!!)
                        Log.e(Keyword.TAG, "rotate : $rotate")
                        matrix.setRotate(rotate.toFloat())
                    } catch (e: Exception) {
                        failed = true
                    }

                    if (!failed) {
                        try {
                            image = Bitmap.createBitmap(
                                image!!,
                                0,
                                0,
                                image!!.width,
                                image!!.height,
                                matrix,
                                true
                            )
                        } catch (e: Exception) {

                        }

                        try {
                            GlideApp.with(this@KayitFragment).load(image)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .listener(
                                    object : RequestListener<Drawable> {

                                        override fun onResourceReady(
                                            resource: Drawable?,
                                            model: Any?,
                                            target: Target<Drawable>?,
                                            dataSource: DataSource?,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            requireView().findViewById<TextView>(R.id.text_istege_bagli).isSelected =
                                                true

                                            return false
                                        }

                                        override fun onLoadFailed(
                                            e: GlideException?,
                                            model: Any?,
                                            target: Target<Drawable>?,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            requireView().findViewById<TextView>(R.id.text_istege_bagli).isSelected =
                                                false

                                            return false
                                        }
                                    }
                                )
                                .transform(MultiTransformation(CenterCrop(), RoundedCorners(5)))
                                .into(requireView().findViewById<ImageView>(R.id.image_profil))
                        } catch (e: Exception) {
                            failed = true
                        }
                    }

                    // A failed write, orientation read or Glide call shows a long Toast with the
                    // generic hatailekarsilasildi string.
                    if (failed) {
                        try {
                            Toast.makeText(
                                mActivity!!.applicationContext,
                                mActivity!!.getString(R.string.hatailekarsilasildi), Toast.LENGTH_LONG
                            )
                                .show()
                        } catch (e: Exception) {
                        }
                    }
                }

            } catch (e: Exception) {
            }
        } else
            mActivity?.presenter?.dismissLoading(mActivity!!)

    }

    /**
     * Permission request CAMERA leads to the camera and GALLERY to the gallery. A denial reopens
     * image selection.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The flags are set inside the try and acted on after it. An empty grantResults throws
        // ArrayIndexOutOfBoundsException at [0]; the exception is swallowed and neither action
        // runs.
        var gallery = false
        var kamera = false

        try {
            when (requestCode) {
                CAMERA -> {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        presenter.selectImage(this@KayitFragment, image)
                    } else kamera = true

                }
                GALLERY -> {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        presenter.selectImage(this@KayitFragment, image)
                    } else gallery = true
                }
            }
        } catch (e: Exception) {
        }

        // A granted gallery request goes to chosePhotoGallery and a granted camera request to
        // takePhotoFromCamera; both receive the current image.
        if (gallery) presenter.chosePhotoGallery(this, image)
        else
            if (kamera) presenter.takePhotoFromCamera(this, image)

        return
    }
}
