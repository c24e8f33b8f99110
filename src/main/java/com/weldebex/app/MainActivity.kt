/*
 * Runs a single-screen VPN client: the user signs up or logs in with an email, the server answers
 * with a token, plan, email and WireGuard config text, and one button brings the tunnel up or down
 * through the WireGuard Go backend. Three cards (login, loading, VPN) are shown one at a time by
 * the show helpers. On startup a stored token is sent through the same fetchConfig path as a
 * manual login. A successful fetch saves the account and parses the config that toggle and logout
 * later use. The fields busy and connected are read and written only on the main thread, from
 * coroutines on lifecycleScope or through runOnUiThread.
 */
package com.weldebex.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.weldebex.app.databinding.ActivityMainBinding
import com.wireguard.android.backend.Backend
import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Config
import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Default base URL; callApi uses the system property weldebex.api when set and falls back to this,
 * then appends the endpoint path.
 */
private const val API = "https://api.tunnel-provider.example"
/**
 * Request code for matching activity results; keep it distinct from any other request code used in
 * this activity.
 */
private const val VPN_REQUEST = 100

class MainActivity : AppCompatActivity() {
    /**
     * Passed to every backend.setState and getState call; its onState callback is wired in
     * onCreate.
     */
    private val tunnel = ParisTunnel()
    private lateinit var ui: ActivityMainBinding
    private lateinit var backend: Backend
    /**
     * Null until fetchConfig succeeds and reset by logout; toggle does nothing while it is null.
     */
    private var config: Config? = null
    /**
     * True while a setState call is in flight, so extra taps on either button are ignored.
     */
    private var busy = false
    /**
     * Mirrors the last rendered state; toggle uses it to choose UP or DOWN.
     */
    private var connected = false
    /**
     * Starts true so a first launch shows sign-up; logout sets it false.
     */
    private var signupMode = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = ActivityMainBinding.inflate(layoutInflater)
        setContentView(ui.root)
        backend = GoBackend(this)
        // The state callback is wrapped in runOnUiThread so render always touches views on the UI
        // thread.
        tunnel.onState = { runOnUiThread { render(it == Tunnel.State.UP) } }

        ui.loginButton.setOnClickListener { submit() }
        // Returning true consumes the editor action after submitting.
        ui.emailInput.setOnEditorActionListener { _, _, _ -> submit(); true }
        ui.switchModeButton.setOnClickListener { setMode(!signupMode) }
        ui.powerButton.setOnClickListener { toggle() }
        ui.actionButton.setOnClickListener { toggle() }
        ui.logoutButton.setOnClickListener { logout() }

        // With a stored token only the token is sent (email null, signup false, so the login
        // endpoint); without one the login card is shown.
        Store.token(this)?.let { tok -> showLoading(getString(R.string.restoring)); fetchConfig(tok, null) }
            ?: showLogin()
    }

    // Bascule entre « Créer un compte » et « Se connecter » : même e-mail, un seul champ.
    private fun setMode(signup: Boolean) {
        signupMode = signup
        ui.loginError.visibility = View.GONE
        ui.freeBadge.visibility = if (signup) View.VISIBLE else View.GONE
        ui.loginTitle.text = getString(if (signup) R.string.signup_title else R.string.login_title)
        ui.loginSub.text = getString(if (signup) R.string.signup_sub else R.string.login_sub)
        ui.loginButton.text = getString(if (signup) R.string.signup_action else R.string.login_action)
        ui.switchModeButton.text = getString(if (signup) R.string.have_account else R.string.no_account)
    }

    private fun submit() {
        val email = ui.emailInput.text.toString().trim()
        if (!email.contains("@") || email.length < 6) {
            ui.loginError.text = getString(R.string.bad_email)
            ui.loginError.visibility = View.VISIBLE
            return
        }
        ui.loginError.visibility = View.GONE
        // The failure branch of fetchConfig re-enables the button; on success showVpn hides the
        // whole card instead.
        ui.loginButton.isEnabled = false
        ui.loginButton.text = getString(if (signupMode) R.string.creating_account else R.string.connecting_account)
        fetchConfig(null, email, signupMode)
    }

    // Récupère (ou crée) le compte chez le backend, puis prépare le tunnel WireGuard.
    private fun fetchConfig(token: String?, email: String?, signup: Boolean = false) {
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) { callApi(token, email, signup) }
            result.onSuccess { acc ->
                Store.save(this@MainActivity, acc.token, acc.plan, acc.email)
                // The response's config text is parsed as UTF-8 into the Config kept for toggle
                // and logout.
                config = Config.parse(ByteArrayInputStream(acc.config.toByteArray(Charsets.UTF_8)))
                ui.planText.text = acc.plan
                ui.accountText.text = acc.email
                showVpn()
                // Shows the backend's current state, so a tunnel that is already up renders as
                // connected after a restore.
                render(backend.getState(tunnel) == Tunnel.State.UP)
            }.onFailure { e ->
                if (token != null && e.message != getString(R.string.network_error)) Store.clear(this@MainActivity)
                // showLogin runs first because it calls setMode, which hides loginError; the error
                // is made visible afterwards.
                showLogin()
                // Si l'e-mail existe déjà à l'inscription, on bascule sur « Se connecter ».
                if (e.message?.contains("déjà") == true) setMode(false)
                ui.loginError.text = e.message ?: getString(R.string.network_error)
                ui.loginError.visibility = View.VISIBLE
                ui.loginButton.isEnabled = true
            }
        }
    }

    private fun callApi(token: String?, email: String?, signup: Boolean): Result<Account> = try {
        // Token restores always pass signup=false, so they use the login path.
        val path = if (signup) "/app/signup" else "/app/login"
        val conn = (URL(System.getProperty("weldebex.api", API) + path).openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            setRequestProperty("Content-Type", "application/json")
            doOutput = true
            connectTimeout = 15_000
            readTimeout = 20_000
        }
        // The body carries either the token or the email, never both, e.g. {"token":"…"} on
        // restore and {"email":"…"} on submit.
        val body = JSONObject().apply { if (token != null) put("token", token) else put("email", email) }.toString()
        conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
        val ok = conn.responseCode in 200..299
        // Non-2xx replies are read from errorStream and are expected to be JSON; without an
        // "error" field the message is unknown_error.
        val text = (if (ok) conn.inputStream else conn.errorStream)
            .bufferedReader(Charsets.UTF_8).use { it.readText() }
        val json = JSONObject(text)
        if (ok) Result.success(
            Account(json.getString("token"), json.getString("email"),
                json.getString("plan"), json.getString("config"))
        ) else Result.failure(Exception(json.optString("error", getString(R.string.unknown_error))))
    } catch (e: Exception) {
        // Connection errors, timeouts, non-JSON bodies and missing fields all end here with the
        // same network_error message that fetchConfig compares against.
        Result.failure(Exception(getString(R.string.network_error)))
    }

    // Bouton central : (dé)connecte le tunnel, après l'autorisation de permission VPN si besoin.
    private fun toggle() {
        if (busy) return
        val cfg = config ?: return
        // prepare returns an Intent only when VPN permission is not yet granted; onActivityResult
        // calls toggle again after approval.
        val prep = GoBackend.VpnService.prepare(this)
        if (prep != null) { startActivityForResult(prep, VPN_REQUEST); return }
        val target = if (connected) Tunnel.State.DOWN else Tunnel.State.UP
        busy = true
        // Only connecting gets an intermediate "connecting" display; disconnecting goes straight
        // to render.
        if (target == Tunnel.State.UP) showConnecting()
        lifecycleScope.launch {
            val outcome = withContext(Dispatchers.IO) { runCatching { backend.setState(tunnel, target, cfg) } }
            // busy is cleared before render so the next tap is accepted as soon as the result is
            // shown.
            busy = false
            outcome.onSuccess { render(it == Tunnel.State.UP) }
            // render(false) sets statusSub to the traffic-visible text, so the failure message has
            // to be written after it.
            outcome.onFailure { render(false); ui.statusSub.text = getString(R.string.connection_failed) }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A refused permission leaves the UI unchanged.
        if (requestCode == VPN_REQUEST && resultCode == RESULT_OK) toggle()
    }

    // Déconnecte le VPN, efface la session, revient à l'écran de connexion (sur « Se connecter »).
    private fun logout() {
        lifecycleScope.launch {
            // A failure to bring the tunnel down is swallowed so the session is always cleared.
            withContext(Dispatchers.IO) { runCatching { backend.setState(tunnel, Tunnel.State.DOWN, config) } }
            Store.clear(this@MainActivity)
            config = null
            connected = false
            ui.emailInput.setText("")
            // Set before showLogin so its setMode call shows the login form rather than sign-up.
            signupMode = false
            showLogin()
        }
    }

    private fun showLogin() {
        ui.loginCard.visibility = View.VISIBLE
        ui.vpnCard.visibility = View.GONE
        ui.loadingCard.visibility = View.GONE
        ui.loginButton.isEnabled = true
        setMode(signupMode)
    }

    private fun showLoading(text: String) {
        ui.loadingText.text = text
        ui.loadingCard.visibility = View.VISIBLE
        ui.loginCard.visibility = View.GONE
        ui.vpnCard.visibility = View.GONE
    }

    private fun showVpn() {
        ui.vpnCard.visibility = View.VISIBLE
        ui.loginCard.visibility = View.GONE
        ui.loadingCard.visibility = View.GONE
    }

    private fun showConnecting() {
        ui.statusTitle.text = getString(R.string.connecting)
        ui.statusSub.text = getString(R.string.opening_tunnel)
        ui.actionButton.isEnabled = false
        ui.actionButton.text = getString(R.string.connecting)
    }

    // Met à jour tout le visuel selon l'état du tunnel.
    private fun render(up: Boolean) {
        connected = up
        // Re-enables the button that showConnecting disabled, for both outcomes.
        ui.actionButton.isEnabled = true
        if (up) {
            ui.powerButton.setBackgroundResource(R.drawable.power_on)
            ui.statusTitle.text = getString(R.string.connected)
            ui.statusTitle.setTextColor(getColor(R.color.ok))
            ui.statusSub.text = getString(R.string.tunnel_active)
            ui.serverRow.visibility = View.VISIBLE
            ui.serverValue.text = getString(R.string.server_paris)
            ui.encryptionValue.text = getString(R.string.encryption_on)
            ui.encryptionValue.setTextColor(getColor(R.color.ok))
            ui.actionButton.text = getString(R.string.disconnect)
        } else {
            ui.powerButton.setBackgroundResource(R.drawable.power_off)
            ui.statusTitle.text = getString(R.string.not_protected)
            ui.statusTitle.setTextColor(getColor(R.color.danger))
            ui.statusSub.text = getString(R.string.traffic_visible)
            ui.serverRow.visibility = View.GONE
            ui.encryptionValue.text = getString(R.string.encryption_off)
            ui.encryptionValue.setTextColor(getColor(R.color.danger))
            ui.actionButton.text = getString(R.string.connect)
        }
    }

    /**
     * Fields hold the JSON keys token, email, plan and config of a successful reply.
     */
    private data class Account(val token: String, val email: String, val plan: String, val config: String)
}
