/*
 * Runs the login screen: it skips straight to MainActivity when a session already exists, and
 * otherwise checks the RUT and password fields before sending them, with the device name and
 * stored Firebase token, to LoginApi. Each callback branch switches to the UI thread and dismisses
 * the loading dialog first. On success nothing is saved until the user confirms the dialog; then
 * the user, academic, session and JWT data are stored and MainActivity opens. Both fields are
 * wiped every time the screen resumes.
 */
package com.renlenia.yosoyubb.vistas

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.databinding.LoginBinding
import app.session.LoginApi
import app.util.DeviceInfo
import app.util2.FirebasePrefs
import app.util2.JwtPrefs
import app.util2.LoginSession
import app.util2.UserPrefs
import com.renlenia.yosoyubb.R
import model.SessionData
import app.dialogs.ErrorDialog
import app.dialogs.LoadingDialog
import app.dialogs.MessageDialog
import ui.form.RutFormatter
import ui.form.SnackbarUtils

class LoginActivity : AppCompatActivity() {

    /**
     * Created in onCreate before any click listener can fire, so attemptLogin and its callbacks
     * can use it without checking.
     */
    lateinit var session: LoginSession
    private lateinit var binding: LoginBinding
    lateinit var loading: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // ===== Init =====
        session = LoginSession(applicationContext)
        loading = LoadingDialog(this)

        // ===== Login button =====
        binding.loginButton.setOnClickListener {
            attemptLogin()
        }

        // ===== Redirect if already logged =====
        if (session.isUserLoggedIn()) {
            // This activity is finished here, so Back from MainActivity doesn't return to it.
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

        // ===== Policy screen =====
        binding.policyText.setOnClickListener {
            startActivity(Intent(this, PoliticaActivity::class.java))
        }

        // ===== RUT formatter =====
        RutFormatter().attachTo(binding.rutField)
    }

    private fun attemptLogin() {

        // The loading dialog is shown before validation, so every early return below must dismiss
        // it, as both validation branches do.
        loading.show()

        var rut = binding.rutField.text.toString()
        val pass = binding.passwordField.text.toString()

        // VALIDATE EMPTY FIELDS

        if (pass.isEmpty() || rut.isEmpty()) {
            loading.dismiss()
            SnackbarUtils.showSnackbar(
                findViewById(R.id.login),
                getString(R.string.login_vista_rut_contrasena_vacios)
            )
            return
        }
        // VALIDATE RUT

        if (!RutFormatter.isValidRut(rut)) {
            loading.dismiss()
            SnackbarUtils.showSnackbar(
                findViewById(R.id.login),
                getString(R.string.login_vista_rut_invalido)
            )
            return
        }

        // Formatting is stripped only after validation passes. This stripped value is what goes to
        // LoginApi and what saveLogin later stores.
        rut = RutFormatter.stripFormatting(rut)
        val deviceName = DeviceInfo.getDeviceName()

        val firebaseToken = FirebasePrefs.getToken(applicationContext)
        // This is read before the request, so markSent on success depends on whether a token
        // existed when login was submitted, not when the dialog is confirmed.
        val needSendToken = FirebasePrefs.hasToken(applicationContext)

        LoginApi.login(
            rut, pass, firebaseToken, deviceName,
            object : LoginApi.LoginCallback {

                override fun onLoginSuccess(autentifica: SessionData) {
                    runOnUiThread {
                        loading.dismiss()

                        // All saving and navigation sits inside onOk, so if the dialog is never
                        // confirmed the session stays unsaved and this activity stays open.
                        ErrorDialog(
                            this@LoginActivity,
                            onOk = {

                                // Guardar datos del usuario
                                UserPrefs.saveUserData(
                                    this@LoginActivity,
                                    autentifica.params,
                                    DeviceInfo.getDeviceId(applicationContext).toString()
                                )

                                UserPrefs.saveAcademicData(
                                    this@LoginActivity,
                                    autentifica.career,
                                    autentifica.career.anoPeriodo
                                )

                                // Guardar sesión
                                session.saveLogin(
                                    rut,
                                    autentifica.nombre
                                )

                                // JWT
                                JwtPrefs.saveJwtToken(
                                    applicationContext,
                                    autentifica.jwt
                                )

                                // Firebase sent
                                if (needSendToken)
                                    FirebasePrefs.markSent(applicationContext)

                                UserPrefs.setConfigDialog(
                                    applicationContext,
                                    false
                                )

                                // Abrir MainActivity
                                val i = Intent(this@LoginActivity, MainActivity::class.java)
                                i.putExtra("OPEN_MAIN_INTENT", true)
                                startActivity(i)

                                finish()

                            }
                        ).show()
                    }
                }

                override fun onError() {
                    runOnUiThread {
                        loading.dismiss()

                        // The retry action calls attemptLogin again, which reads the fields as
                        // they are at that moment and shows the loading dialog anew.
                        MessageDialog(this@LoginActivity)
                            .choice(
                                this@LoginActivity.getString(R.string.login_vista_msj_error_login),
                                null
                            ) { attemptLogin() }
                    }
                }

                // The server message, which may be null, is passed to the info dialog unchanged.
                override fun onServerError(message: String?) {
                    runOnUiThread {
                        loading.dismiss()
                        MessageDialog(this@LoginActivity)
                            .info(message, null)
                            .show()
                    }
                }
            }
        )
    }


    override fun onResume() {
        super.onResume()
        // This runs on every return to this screen, including coming back from the policy screen,
        // so both fields start empty each time.
        clearFields(binding.rutField, binding.passwordField)
    }


    /**
     * The tag on the RUT field is set only while its text is cleared and is reset to null right
     * after. The password field is cleared without any tag.
     */
    private fun clearFields(rutField: EditText, passwordField: EditText) {
        // el RUT se limpia con una etiqueta temporal puesta
        rutField.setTag("p")
        rutField.text.clear()
        rutField.setTag(null)
        passwordField.text.clear()
    }

}
