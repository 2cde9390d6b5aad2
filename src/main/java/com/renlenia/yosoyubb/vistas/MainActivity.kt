/*
 * The activity hosts the main screen: one container shows a single screen fragment at a time,
 * chosen by the bottom navigation bar or by public methods that screens call. navigateTo maps a
 * numeric option code to a tag and a fragment. It does nothing if that tag is already visible, and
 * it opens the configuration dialog instead when the session reports missing configuration for any
 * option but home. On creation the activity wires the session-expiry handler, the toolbar buttons
 * and the navigation bar, sends the push token when needed and refetches module parameters when
 * the stored version code differs from the installed one. On start it checks the app version, on
 * pause it uploads collected usage parameters, and logout wipes every stored credential before
 * returning to the login screen.
 */
package com.renlenia.yosoyubb.vistas

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.config2.ConfigDialogFragment
import app.config2.PhoneConfigDialog
import app.databinding.MainBinding
import app.dialogs.LoadingDialog
import app.dialogs.MessageDialog
import app.finance.FinanceFragment
import app.fragments.MainActivityFragment
import app.home.HomeFragment
import app.screens.SubjectsFragment
import app.library.LibraryFragment
import app.location.LocationTracker
import app.menu.MenuFragment
import app.dialogs.ErrorDialog
import app.panic.PanicButtonFragment
import app.params.SelectedParameters
import app.dialogs.NotShowAgainDialog
import app.session.UsageApi
import app.storage.LocalStorage
import app.ui.health.SaludMenuFragment

import app.util.AppUpdater
import app.util.DeviceInfo
import app.util2.FirebasePrefs
import app.util2.JwtPrefs
import app.util2.LoginSession
import app.util2.PermissionUtils
import app.util2.UserPrefs
import app.util2.VersionPrefs
import app.version.VersionChecker
import agenda.AgendaFragment
import api.ApiClient
import com.renlenia.yosoyubb.R
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import model.ModuleAccess
import settings.SettingsFragment
import ui.form.SnackbarUtils
import ui.incidents.AlertController

class MainActivity : AppCompatActivity() {

    /**
     * Stays true until the first navigateTo call builds a transaction, so the first screen shown
     * gets no custom animations.
     */
    private var firstFragment: Boolean = true
    private lateinit var session: LoginSession
    private lateinit var userDetails: HashMap<String, Any>
    private lateinit var loading: LoadingDialog
    /**
     * Shared singleton; the !! throws while the activity is being constructed if getInstance
     * returns null. onPause uploads its selected collection and empties it only after the server
     * accepts.
     */
    private val selectedItems: SelectedParameters = SelectedParameters.getInstance()!!
    private lateinit var aluRut: String
    /**
     * Filled in onCreate from the session map; toString on a missing key yields the text "null"
     * rather than failing.
     */
    private var crrCodigo: String = ""

    // Set when the "more" tab is selected programmatically, so its listener does not navigate again.
    private var moreSelected: Boolean = false

    /**
     * Assigned in onCreate before the first navigateTo and before any dialog can open. It is
     * handed to each new ConfigDialogFragment, and its lambda broadcasts PARAMS_CHANGE_TAG.
     */
    private var paramsChangeCallback: ConfigDialogFragment.ConfigAppliedListener? = null
    /**
     * Replaced by a fresh dialog instance on every showConfiguraciones call.
     */
    private lateinit var configuraciones: ConfigDialogFragment


    /**
     * Registered while the activity is constructed, as the Activity Result API requires
     * registration before the activity is started. Results go to onPermissionResult.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            onPermissionResult(result)
        }

    private lateinit var binding: MainBinding


    /**
     * Returns without a request when no token is stored. It sends the rut, token and device brand.
     * Acceptance and server errors both mark the token as sent, so onCreate stops resending it;
     * onError leaves it unsent, so the next launch retries.
     */
    private fun sendUserRecord(): Unit {


        val hasToken: Boolean = FirebasePrefs.hasToken(this.applicationContext)

        if (!hasToken) return

        val token: String = FirebasePrefs.getToken(this.applicationContext)
        val marca: String = DeviceInfo.getBrand()


        // aluRut is lateinit; onCreate sets it before its own call here, and the token listener is
        // attached only after that.
        UsageApi.createToken(aluRut, token, marca, object: ApiClient.ValidatedCallback {
            override fun onAccepted() {
                FirebasePrefs.markSent(this@MainActivity.applicationContext)
            }

            override fun onError() {
            }

            override fun onServerError(message: String) {
                FirebasePrefs.markSent(this@MainActivity.applicationContext)
            }

        })


    }


    private fun showConfiguraciones() {
        configuraciones = ConfigDialogFragment(paramsChangeCallback)
        val fragmentManager: FragmentManager = supportFragmentManager
        configuraciones.show(fragmentManager, "Configuraciones")
        // The listener removes itself once a ConfigDialogFragment's view is destroyed, so each
        // dialog opened gets its own registration.
        fragmentManager.registerFragmentLifecycleCallbacks(FragmentLifecycleListener(fragmentManager, this), false)
    }


    /**
     * Asks for fine and coarse location through PermissionUtils with an explanatory string. If the
     * permissions are granted, location updates start; if they are denied, the system request is
     * launched and its answer is handled by onPermissionResult.
     */
    private fun requestLocationPermission() {

        val permission: Array<String> = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

        PermissionUtils.requestPermissions(
            this,
            permission,
            this.getString(R.string.previene_permission_location),
            object : PermissionUtils.PermissionCallback {
                override fun onGranted() {
                    LocationTracker.getInstance().startUpdates(this@MainActivity)
                }

                override fun onDenied() {

                    permissionLauncher.launch(permission)

                }

            }
        )


    }

    /**
     * Location updates start only when every requested permission was granted; otherwise a dialog
     * points to the app settings, and its callback pops the back stack.
     */
    private fun onPermissionResult(result: Map<String, Boolean>) {
        if (PermissionUtils.allGranted(result)) {
            LocationTracker.getInstance().startUpdates(this)
        } else {
            PermissionUtils.showSettingsDialog(
                this,
                this.getString(R.string.previene_permission_location)
            ) { this.supportFragmentManager.popBackStack() }
        }
    }

    private fun sendParamsChange() {
        // Receivers listen for this action string to learn that configuration changed.
        sendBroadcast(Intent(PARAMS_CHANGE_TAG))
    }


    // Option codes: 0 grades, 1 schedule, 2 finance, 3 health, 8 agenda, 9 library,
    // 10 home, 11 more, 13 settings, 14 incidence map.
    private fun createFragment(option: Int): Fragment? {
        // Codes without a screen return null, and navigateTo then returns before starting a
        // transaction. Codes 0 and 1 build two different classes that share the name
        // SubjectsFragment.
        return when (option) {
            1 -> SubjectsFragment()
            2 -> FinanceFragment()
            3 -> SaludMenuFragment()
            13 -> SettingsFragment()
            14 -> AlertController()
            8 -> AgendaFragment()
            9 -> LibraryFragment()
            0 -> app.grades.SubjectsFragment()

            10 -> HomeFragment()

            11 -> MenuFragment()

            else -> null
        }
    }

    /**
     * Reacts only when a ConfigDialogFragment's view is destroyed. It unregisters itself and, if
     * the activity was opened with OPEN_MAIN_INTENT, shows the deleted_covid message a single
     * time.
     */
    private class FragmentLifecycleListener(
        private val fragmentManager: FragmentManager,
        private val activity: MainActivity
    ) : FragmentManager.FragmentLifecycleCallbacks() {


        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            if (f !is ConfigDialogFragment) return
            super.onFragmentViewDestroyed(fm, f)
            this.fragmentManager.unregisterFragmentLifecycleCallbacks(this)

            // The flag is cleared after scheduling the message, so later dialog closings show
            // nothing.
            if (activity.mainIntentPending) {
                activity.runOnUiThread(this::showCovidDeleted)
                activity.mainIntentPending = false
            }

        }


        private fun showCovidDeleted() {

            MessageDialog(this.activity)
                .info(this.activity.getString(R.string.deleted_covid), this::doNothing)
                .show()

        }

        /**
         * Passed as the info dialog's button action, so the button only closes the dialog.
         */
        private fun doNothing() {}

    }

    /**
     * Clears the Firebase token, local storage, saved login session and JWT. It then resets
     * ApiClient's session to no expiry handler and an empty token, and finishes this activity
     * after starting LoginActivity, so Back cannot return to it.
     */
    private fun logout() {
        FirebasePrefs.resetToken(this.applicationContext)
        LocalStorage.clear(this.applicationContext)
        LoginSession.clearSession(this.applicationContext)
        JwtPrefs.clearJwt(this.applicationContext)
        ApiClient.getInstance().setSession(null, "")
        session.clearAll()
        this.startActivity(Intent(this, LoginActivity::class.java))
        this.finish()
    }

    /**
     * Reached through the expiry handler given to ApiClient in onCreate; the dialog's only button
     * logs out.
     */
    private fun showSessionExpired() {
        MessageDialog(this)
            .info(this.getString(R.string.main_vista_cerrar_sesion_msj_sesion_expired)) { this.logout() }
            .show()
    }


    @SuppressLint("ClickableViewAccessibility", "CutPasteId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MainBinding.inflate(this.layoutInflater)
        val view: View = binding.root
        this.setContentView(view)

        val extras: Bundle? = this.intent.extras
        if (null != extras) {
            // The extra sets two flags: openedFromIntent is consumed in onEnterAnimationComplete
            // and mainIntentPending by FragmentLifecycleListener.
            if (extras.containsKey("OPEN_MAIN_INTENT")) {
                openedFromIntent = true
                mainIntentPending = true
            }
        }


        // Gives ApiClient an expiry callback and the stored JWT. runOnUiThread keeps the dialog on
        // the main thread whichever thread invokes the callback.
        ApiClient.getInstance().setSession(
            { this.runOnUiThread { this.showSessionExpired() } },
            JwtPrefs.getJwtToken(this)
        )

        // Set up the toolbar.
        this.supportActionBar!!.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        // This custom bar view is what customActionBarView returns to screens.
        this.supportActionBar!!.setCustomView(R.layout.activity_main_bar_layout)
        this.supportActionBar?.setBackgroundDrawable(
            ContextCompat.getDrawable(
                this.applicationContext,
                R.drawable.image_nfondo_topbar
            )
        )

        this.loading = LoadingDialog(this)

        val onOff: View = this.findViewById(R.id.onOff)
        onOff.setOnClickListener { view ->
            this.onOnOffClick(
                view
            )
        }

        this.findViewById<View>(R.id.btnRight)
            .setOnClickListener { view -> this.onRightButtonClick(view) }

        this.findViewById<View>(R.id.navigation_panic_button)
            .setOnTouchListener { view: View, motionEvent: MotionEvent ->
                this.onPanicTouch(
                    view,
                    motionEvent
                )
            }

        // Must be created before userDetails is read and before navigateTo(10), which reads the
        // session through shouldConfigure.
        session = LoginSession(this.applicationContext)
        userDetails = session.userData

        crrCodigo = userDetails["crr_codigo"].toString()
        aluRut = userDetails["rut"].toString()


        binding.navView.setOnItemSelectedListener { item: MenuItem -> this.onNavigationItemSelected(item) }


        // Resends a stored token not yet marked sent. The token listener below sends again once
        // Firebase returns the current token.
        if (!FirebasePrefs.isSent(this.applicationContext) && FirebasePrefs.hasToken(this.applicationContext))
            this.sendUserRecord()

        FirebaseMessaging.getInstance().token.addOnCompleteListener { t: Task<String> -> this.onTokenComplete(t) }

        // The version code saved with the parameters decides a refetch: stored "41" with installed
        // code 42 differ, so loadConfiguration runs and saves the new data under "42".
        val storedHash: String = UserPrefs.getIndParams(this.applicationContext)
        val correctHash: String = DeviceInfo.getVersionCode(this.applicationContext).toString()


        if (storedHash != correctHash)
            this.loadConfiguration()



        paramsChangeCallback = ConfigDialogFragment.ConfigAppliedListener { this.sendParamsChange() }


        // Shown on every launch while location is not marked as allowed.
        if (!UserPrefs.isLocationAllowed(this.applicationContext)) ErrorDialog(this, null).show()


        // Home is the first screen; firstFragment is still true, so it appears without animation.
        this.navigateTo(10)

    }

    private fun onOnOffClick(view: View) {
        this.showLogoutDialog()
    }

    // Action of the top bar's right button, chosen by the visible screen through setCurrentAction().
    private fun onRightButtonClick(view: View) {
        // currentAction starts at 0, which matches no branch, so the button does nothing until a
        // screen calls setCurrentAction. 10 opens the contact dialog, 20 help, 30 configuration
        // and 40 the incidence map.
        when (currentAction) {
            10 -> {
                val contactDialog = PhoneConfigDialog()
                val fragmentManager: FragmentManager = this.supportFragmentManager
                this.runOnUiThread { contactDialog.show(fragmentManager, "ConfiguracionesContacto") }
            }

            20 -> this.showHelp()
            30 -> this.showConfiguraciones()
            40 -> this.openIncidenceMap()
        }
    }

    private fun onPanicTouch(view: View, motionEvent: MotionEvent): Boolean {
        val fragmentManager: FragmentManager = this.supportFragmentManager
        // Returning true consumes the event. bindTouchListener replaces this listener, so only the
        // first touch event arrives here.
        view.isClickable = true
        PanicButtonFragment().bindTouchListener(view, this, fragmentManager)
        return true
    }

    /**
     * Returning true lets the navigation bar show the tapped item as selected; returning false,
     * when configuration is missing, keeps the previous item highlighted.
     */
    private fun onNavigationItemSelected(item: MenuItem): Boolean {
        val option: Int = when (item.itemId) {
            R.id.navigation_configuracion -> 13
            R.id.navigation_horario -> 1
            R.id.navigation_inicio -> {
                this.navigateTo(10)
                return true
            }

            R.id.navigation_more -> {
                // openAgenda and openGrades set the flag before selecting this item
                // programmatically, so here it is only reset and their own navigateTo call shows
                // the target screen instead of the menu.
                if (this.moreSelected) {
                    this.moreSelected = false
                } else {
                    this.navigateTo(11)
                }
                return true
            }

            else -> -1
        }

        if (option != -1) {
            // navigateTo makes the same check; repeating it here is what allows this method to
            // return false and leave the tab unselected.
            if (!this.shouldConfigure(option)) {
                this.navigateTo(option)
                return true
            }

            SnackbarUtils.showSnackbar(
                this.findViewById(R.id.container),
                this.getString(R.string.main_vista_msj_debe_configurar)
            )
            this.showConfiguraciones()
            return false
        }

        // Item ids with no mapping return true without navigating.
        return true
    }

    private fun onTokenComplete(task: Task<String>) {
        // A failed token request is ignored; the token stored earlier, if any, stays in use.
        if (task.isSuccessful) {
            FirebasePrefs.saveToken(this.applicationContext, task.result)
            this.sendUserRecord()
        }
    }

    /**
     * Both flags are set together in onCreate, but each is cleared in a different place.
     */
    private var openedFromIntent: Boolean = false
    private var mainIntentPending: Boolean = false

    /**
     * Runs after the entry animation only when the activity was opened with OPEN_MAIN_INTENT. It
     * opens configuration, asks for location, marks the session logged in and clears the flag so
     * later calls skip this.
     */
    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()

        if (this.openedFromIntent) {
            this.showConfiguraciones()
            this.requestLocationPermission()
            this.session.setLoggedIn(this.applicationContext)

            this.openedFromIntent = false
        }
    }

    /**
     * Uploads on every pause while the collection is non-empty. String.valueOf gives the
     * collection's text form, such as "[a, b]". Items are cleared only on acceptance, so after a
     * failed upload they are sent again, together with newer ones, at the next pause.
     */
    override fun onPause() {
        super.onPause()

        val parameters: Collection<*> = this.selectedItems.selected

        val id: String = UserPrefs.getRut(this.applicationContext)

        if (parameters.isNotEmpty())
            UsageApi.createUsage(
                id,
                java.lang.String.valueOf(parameters),
                object : ApiClient.ValidatedCallback {


                    override fun onAccepted() {
                        getSelectedItems().selected.clear()
                    }

                    override fun onError() {}

                    override fun onServerError(message: String) {}
                })


    }

    override fun onStart() {
        super.onStart()
        this.checkVersion()
    }

    /**
     * The loading dialog is shown only while the version is not yet marked supported, so an
     * install already supported checks silently. Each callback dismisses it under the same
     * condition, checked before the flag is saved again.
     */
    private fun checkVersion() {
        if (!VersionPrefs.isSupported(this.applicationContext)) {
            this.loading.show()
        }

        VersionChecker.check(
            UserPrefs.getUbbApp(this),
            DeviceInfo.getVersionCode(this),
            object : VersionChecker.Callback {
                override fun onUpdateAvailable(message: String?, version: Int) {
                    if (!VersionPrefs.isSupported(this@MainActivity.applicationContext)) {
                        this@MainActivity.loading.dismiss()
                    }
                    // An available update still counts as supported. The dialog appears only when
                    // the stored tag differs from the offered version, e.g. stored 5 with offered
                    // 6.
                    VersionPrefs.saveSupported(this@MainActivity, true)

                    val updateDialogCallback = NotShowAgainDialog.ConfirmListener { AppUpdater.update(this@MainActivity) }

                    if (VersionPrefs.getCurrentTag(this@MainActivity.applicationContext) != version) {
                        this@MainActivity.runOnUiThread {
                            NotShowAgainDialog(this@MainActivity, message, version, updateDialogCallback).show()
                        }
                    }
                }

                override fun onUpToDate() {
                    if (!VersionPrefs.isSupported(this@MainActivity.applicationContext)) {
                        this@MainActivity.loading.dismiss()
                    }
                    VersionPrefs.saveSupported(this@MainActivity, true)
                }

                // Marking the version unsupported makes the next checkVersion block with the
                // loading dialog again; the message's button launches the updater.
                override fun onBlocked(message: String?) {
                    if (!VersionPrefs.isSupported(this@MainActivity.applicationContext)) {
                        this@MainActivity.loading.dismiss()
                    }
                    VersionPrefs.saveSupported(this@MainActivity, false)

                    this@MainActivity.runOnUiThread {
                        MessageDialog(this@MainActivity)
                            .info(message) { AppUpdater.update(this@MainActivity) }
                            .show()
                    }
                }

                override fun onFailure() {
                    this@MainActivity.showVersionError()
                }
            })
    }

    /**
     * Only an install not yet marked supported sees this error, and its retry button runs
     * checkVersion again; supported installs ignore the failure.
     */
    fun showVersionError() {
        if (!VersionPrefs.isSupported(this.applicationContext)) {
            this.runOnUiThread {
                this.loading.dismiss()

                MessageDialog(this)
                    .info(this.getString(R.string.main_vista_msj_supported_error)) { this.checkVersion() }
                    .buttonText(this.getString(R.string.btn_reintentar))
                    .show()
            }
        }
    }

    /**
     * Saves the fetched ModuleAccess together with the installed version code, which is the value
     * onCreate compares to decide the next refetch.
     */
    private fun loadConfiguration() {
        this.loading.show()

        UsageApi.fetchParameters(object : UsageApi.UsageCallback {
            override fun onParameters(configuration: ModuleAccess) {
                this@MainActivity.loading.dismiss()
                UserPrefs.saveUserData(
                    this@MainActivity,
                    configuration,
                    DeviceInfo.getVersionCode(this@MainActivity).toString()
                )
            }

            override fun onError() {
                this@MainActivity.loading.dismiss()
                this@MainActivity.showConfigError()
            }

            override fun onServerError(msj: String?) {
                this@MainActivity.loading.dismiss()
                this@MainActivity.showConfigError()
            }
        })
    }

    /**
     * Builds a choice dialog whose first action logs out and whose second retries
     * loadConfiguration.
     */
    fun showConfigError() {
        this.runOnUiThread {
            MessageDialog(this)
                .choice(
                    this.getString(R.string.main_vista_msj_config_error),
                    { this.logout() },
                    { this.loadConfiguration() })
        }
    }

    fun showLogoutDialog() {
        this.runOnUiThread {
            MessageDialog(this)
                .confirm(this.getString(R.string.main_vista_cerrar_sesion_msj), null) { this.logout() }
                .title(this.getString(R.string.main_vista_cerrar_sesion_title))
                .cancelable(true)
                .show()
        }
    }

    fun showHelp() {
        this.runOnUiThread {
            MessageDialog(this)
                .info(this.getString(R.string.divoc_vista_casos_reportados_msj_help), null)
                .title(this.getString(R.string.divoc_vista_casos_reportados_msj_help_title))
                .cancelable(true)
                .show()
        }
    }

    /**
     * Used by onPause's upload callback to clear the collection after the server accepts it.
     */
    fun getSelectedItems(): SelectedParameters {
        return selectedItems
    }

    /**
     * The !! throws if the activity has no action bar.
     */
    val customActionBarView: View
        get() {
            return this.supportActionBar!!.customView
        }

    private fun isHomeTab(id: Int): Boolean{

        return id == 10

    }

    /**
     * A null or hidden fragment means the screen must be built; a visible one with the same tag
     * means it is already shown.
     */
    private fun isFragmentMissing(fragment: Fragment?): Boolean {
        return null == fragment || !fragment.isVisible
    }

    /**
     * Tags let navigateTo find the fragment already shown for an option; codes without a screen
     * give null.
     */
    private fun fragmentTag(action: Int): String? {
        return when (action) {
            10 -> INICIO_TAG
            1 -> HORARIO_TAG
            11 -> MAS_TAG
            2 -> FINANZAS_TAG
            3 -> VITAL_TAG
            14 -> MAPA_INCIDENCIA_TAG
            8 -> AGENDA_TAG
            9 -> BIBLIOTECA_TAG
            0 -> CALIFICACIONES_TAG
            13 -> CONFIGURACION_TAG
            else -> null
        }
    }


    /**
     * Home is always reachable; every other option is blocked while the session reports
     * configuration missing.
     */
    private fun shouldConfigure(id: Int): Boolean {

        return !this.isHomeTab(id) && this.session.isConfigMissing

    }

    /**
     * Order matters: the visible-fragment check runs first, then the configuration check, then
     * fragment creation, so a blocked or unknown option never starts a transaction.
     */
    private fun navigateTo(id: Int) {

        val tag: String? = this.fragmentTag(id)

        if (!this.isFragmentMissing(supportFragmentManager.findFragmentByTag(tag)))
            return

        if (this.shouldConfigure(id)) {

            SnackbarUtils.showSnackbar(
                this.findViewById(
                    R.id.container
                ),
                this.getString(R.string.main_vista_msj_debe_configurar)
            )

            this.showConfiguraciones()

            return

        }


        val fragment: Fragment = this.createFragment(id)
            ?: return



        val transaction = this.supportFragmentManager.beginTransaction()


        // Non-home screens get all four animations, including the ones for popping back; home
        // reuses the out_ pair as its enter and exit.
        if (!this.firstFragment) {

            if (id != 10)
                transaction.setCustomAnimations(
                    R.anim.in_to_open, R.anim.in_to_close,
                    R.anim.out_to_open, R.anim.out_to_close
                )
            else
                transaction.setCustomAnimations(R.anim.out_to_open, R.anim.out_to_close)


        } else {

            transaction.replace(R.id.listFragment, fragment, tag)

            this.firstFragment = false
        }


        if (id == 10) {


            // Going home queues one pop per entry, e.g. three pops for three entries, so home
            // replaces the container with an empty back stack.
            val entryCount: Int = this.supportFragmentManager.backStackEntryCount

            for (count in 0 until entryCount)
                this.supportFragmentManager.popBackStack()


            transaction.replace(R.id.listFragment, fragment, tag)


        } else
            transaction.replace(R.id.listFragment, fragment, tag)



        // Home is the bottom of the stack: kept off it, so Back on home leaves the app.
        if (id != 10) transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Screens call this to choose what the toolbar's right button does; see onRightButtonClick.
     */
    fun setCurrentAction(action: Int) {
        currentAction = action
    }

    private var currentAction: Int = 0

    fun hideBottomNav() {
        binding.navView.visibility = View.GONE
    }

    fun showBottomNav() {
        binding.navView.visibility = View.VISIBLE
    }

    /**
     * Setting the selected item fires the item listener, which navigates to home.
     */
    fun selectInicioTab() {
        binding.navView.selectedItemId = R.id.navigation_inicio
    }


    /**
     * Selects the more tab with moreSelected set so the menu is not opened, then shows the agenda
     * screen.
     */
    fun openAgenda() {

        this.moreSelected = true
        binding.navView.selectedItemId = R.id.navigation_more
        this.navigateTo(8)

    }


    /**
     * Same flow as openAgenda, ending on the grades screen, code 0.
     */
    fun openGrades() {

        this.moreSelected = true
        binding.navView.selectedItemId = R.id.navigation_more
        this.navigateTo(0)

    }

    fun openIncidenceMap() {
        this.navigateTo(14)
    }

    /**
     * The view must be focusable and focused to receive key events. From then on, Back goes to the
     * home tab instead of the default back handling.
     */
    fun backButtonToHome(v: View) {
        v.isFocusableInTouchMode = true
        v.requestFocus()
        v.setOnKeyListener { view, keyCode, event -> this.handleBackKey(view, keyCode, event) }
    }

    private fun handleBackKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Only the key-down event of Back is consumed; its key-up and every other key are passed
        // on.
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {

                    this.selectInicioTab()

                    return true
                }

                else -> return false
            }
        }

        return false
    }


    /**
     * Tags double as fragment transaction tags, so each must stay unique per screen for
     * navigateTo's visibility check.
     */
    companion object {
        private const val PARAMS_CHANGE_TAG = "PARAMS_CHANGE_TAG"
        private const val INICIO_TAG = "Inicio"
        private const val HORARIO_TAG = "horario"
        private const val MAS_TAG = "mas"
        private const val FINANZAS_TAG = "finanzas"
        private const val VITAL_TAG = "salud"
        private const val MAPA_INCIDENCIA_TAG = "mapa_incidencia"
        private const val AGENDA_TAG = "agenda"
        private const val BIBLIOTECA_TAG = "biblioteca"
        private const val CALIFICACIONES_TAG = "calificaciones"
        private const val CONFIGURACION_TAG = "configuracion"
    }

}
