// The stand-in server's sign-in service under multipass/api/[vN/]accounts/: QR device codes, password and
// one-time-code logins, sign-up, password change, token refresh and logout. Tokens go out as the jwt and
// refreshToken cookies (which the app's interceptors read) and as access_token / refresh_token fields.
package stubs.server

import java.security.MessageDigest
import java.time.Instant
import java.util.Base64
import java.util.UUID
import kotlin.random.Random

/**
 * A one-time code stays usable for five minutes (300 000 ms) after it was sent; after that useOtp
 * rejects it even if the digits are right.
 */
private const val OTP_LIFETIME_MS = 300_000L
/**
 * A datetime handed out by the timestamp route can back a captcha for ten minutes; the same route
 * also prunes entries older than this from timestamps.
 */
private const val CAPTCHA_LIFETIME_MS = 600_000L

/**
 * Lowercase hex of the digest of the string's default-charset bytes, two digits per byte;
 * checkCaptcha compares it ignoring case.
 */
private fun hex(algorithm: String, s: String) =
    MessageDigest.getInstance(algorithm).digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

/**
 * Gives the otps map key for a login: an email is trimmed and lowercased, and anything else goes
 * through digits, with null turned into an empty string, so every such login shares the empty key.
 */
private fun key(login: String) = if ('@' in login) login.trim().lowercase() else digits(login).orEmpty()

/**
 * The shared 400 answer for a login with no account, used by the status, otp, login and
 * device/confirm routes.
 */
private fun userNotFound() = Fail(400, obj("detail" to "User not found", "code" to "user_not_found"))

/**
 * The captcha is built by the app from the `datetime` that GET multipass/api/v3/accounts/timestamp gave it:
 * it passes when it carries one issued in the last ten minutes (as is, inside a longer string, in Base64,
 * or as its SHA-256 or MD5 hex).
 */
internal fun StubServer.checkCaptcha(c: Call) {
    // A missing captcha becomes an empty string, which never passes.
    val v = c.p("captcha").orEmpty().trim()
    val now = System.currentTimeMillis()
    // Any stored datetime can match, not only the newest: one issued nine minutes ago still
    // passes, while one issued eleven minutes ago fails even if it has not yet been pruned.
    val ok = v.isNotEmpty() && timestamps.any { (dt, at) ->
        now - at < CAPTCHA_LIFETIME_MS && (dt in v || v == Base64.getEncoder().encodeToString(dt.toByteArray()) ||
            v.equals(hex("SHA-256", dt), true) || v.equals(hex("MD5", dt), true))
    }
    if (!ok) throw Fail(400, obj("captcha" to listOf("Неверная капча."), "code" to "invalid_captcha"))
}

/**
 * Takes email, then phone, then login, and checks the first one present. Anything with '@', or
 * anything sent as email, must look like an address, so an email of "ivan" fails as invalid_email.
 * Otherwise digits must give exactly 11 characters. The login is returned as sent, not normalised.
 */
private fun StubServer.login(c: Call): String {
    val email = c.p("email")
    val login = email ?: c.p("phone") ?: c.p("login") ?: throw Fail(400, obj("login" to listOf("Обязательное поле.")))
    if ('@' in login || email != null) {
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(login)) {
            throw Fail(400, obj("email" to listOf("Введите корректный адрес почты."), "code" to "invalid_email"))
        }
    } else if (digits(login)?.length != 11) {
        throw Fail(400, obj("phone" to listOf("Введите корректный номер телефона."), "code" to "invalid_phone"))
    }
    return login
}

/**
 * The first account whose matches accepts the login, or null if none does.
 */
private fun StubServer.account(login: String) = accounts.firstOrNull { it.matches(login) }

/**
 * A resend for the same key within otpResendSeconds gets 423 with the whole seconds left, rounded
 * down: with a 60-second window and 12.5 s elapsed, (60000 − 12500) / 1000 gives 47.
 */
private fun StubServer.sendOtp(login: String): Reply {
    val now = System.currentTimeMillis()
    otps[key(login)]?.let { prev ->
        if (now - prev.sentAt < otpResendSeconds * 1000L) {
            val left = (otpResendSeconds * 1000L - (now - prev.sentAt)) / 1000
            throw Fail(423, obj("detail" to "Code already sent", "time_left" to left, "timeLeft" to left))
        }
    }
    // Four digits with leading zeros kept, so 42 becomes "0042"; the new code replaces any earlier
    // one for the key and restarts the resend window.
    val code = "%04d".format(Random.nextInt(10000))
    otps[key(login)] = Otp(code, now)
    record("otp", obj("login" to login, "code" to code))
    return json(obj("code_length" to 4, "codeLength" to 4, "time_left" to otpResendSeconds, "timeLeft" to otpResendSeconds))
}

/** Checks a one-time code sent to [login]; a right one is used up. */
private fun StubServer.useOtp(login: String, code: String?): Boolean {
    // With no code stored this gives false and the caller picks the error. An expired or wrong
    // code throws instead, and a wrong one stays stored for another try.
    val otp = otps[key(login)] ?: return false
    if (System.currentTimeMillis() - otp.sentAt > OTP_LIFETIME_MS) throw Fail(400, obj("detail" to "OTP expired"))
    if (otp.code != code) throw Fail(400, obj("detail" to "Invalid OTP"))
    otps.remove(key(login))
    return true
}

/**
 * Each call issues a fresh random pair mapped to the account id and leaves the account's earlier
 * tokens in place; each token goes out under two field names, and cookies=false drops the
 * Set-Cookie headers.
 */
private fun StubServer.tokens(a: Account, cookies: Boolean = true): Reply {
    val access = "at-${UUID.randomUUID()}"
    val refresh = "rt-${UUID.randomUUID()}"
    sessions[access] = a.id
    refreshTokens[refresh] = a.id
    return json(
        obj(
            "access_token" to access, "refresh_token" to refresh, "token" to access, "refreshToken" to refresh,
            "token_type" to "Bearer", "expires_in" to 86400, "user_id" to a.id,
        ),
        headers = if (!cookies) emptyList() else listOf(
            "Set-Cookie" to "jwt=$access; Path=/; HttpOnly",
            "Set-Cookie" to "refreshToken=$refresh; Path=/; HttpOnly",
        ),
    )
}

/**
 * Drops the caller's access token and the refresh token taken from the cookie, else from
 * refresh_token, then clears both cookies with Max-Age=0; it answers ok even when neither token
 * was known.
 */
private fun StubServer.logout(c: Call): Reply {
    record("logout", obj("path" to c.path, "token" to c.token))
    c.token?.let { t -> sessions.remove(t) }
    (c.cookies["refreshToken"] ?: c.p("refresh_token"))?.let { refreshTokens.remove(it) }
    return json(obj("ok" to true), headers = listOf("Set-Cookie" to "jwt=; Path=/; Max-Age=0", "Set-Cookie" to "refreshToken=; Path=/; Max-Age=0"))
}

internal fun StubServer.auth(c: Call): Reply {
    // Drops the first two of c.seg, then an optional vN and an optional accounts, so
    // multipass/api/v3/accounts/device/confirm and multipass/api/device/confirm both give
    // "device/confirm".
    val rest = c.seg.drop(2).let { s -> if (s.firstOrNull()?.matches(Regex("v\\d+")) == true) s.drop(1) else s }
        .let { s -> if (s.firstOrNull() == "accounts") s.drop(1) else s }.joinToString("/")
    val now = System.currentTimeMillis()
    when (rest) {
        "timestamp" -> {
            val dt = Instant.now().toString()
            // Pruning happens only here, so the list holds at most the datetimes issued in the
            // last ten minutes plus the new one.
            timestamps.removeAll { now - it.second > CAPTCHA_LIFETIME_MS }
            timestamps += dt to now
            return json(obj("datetime" to dt))
        }
        "password/status/email", "password/status/phone" -> {
            // With signInDown set, this route fails with a bare 503 before the captcha is checked.
            if (signInDown) throw Fail(503)
            checkCaptcha(c)
            val a = account(login(c)) ?: throw userNotFound()
            // is_exist tells whether the account has a password, and OTP is reported as supported
            // in every case.
            val exists = a.password != null
            return json(obj("is_exist" to exists, "isExist" to exists, "is_otp_supported" to true, "isOtpSupported" to true))
        }
        "otp/email", "otp/phone" -> {
            checkCaptcha(c)
            val login = login(c)
            account(login) ?: throw userNotFound()
            return sendOtp(login)
        }
        "register/email", "register/phone" -> {
            checkCaptcha(c)
            val login = login(c)
            val known = account(login)
            // An account known without a password can register again; one with a password gets
            // 409.
            if (known?.password != null) throw Fail(409, obj("detail" to "User already exists"))
            if (c.flag("agree_personal_data") != true || c.flag("agree_user_agreement") != true) {
                throw Fail(400, obj("agreements" to listOf("Необходимо принять соглашения."), "code" to "agreements_required"))
            }
            // The new id is the largest current id plus one, so accounts must not be empty, as
            // maxOf throws on an empty list. The name is the part before '@' (the whole login for
            // a phone), and the login fills email or phone depending on whether it holds '@'.
            val a = known ?: Account((accounts.maxOf { it.id } + 1), login.substringBefore('@'), login.takeIf { '@' in it }, login.takeIf { '@' !in it }, null)
                .also { accounts += it }
            a.agreements = true
            // Registration ends by sending a code, which the login route then accepts in place of
            // a password.
            return sendOtp(login)
        }
        "login/email", "login/phone" -> {
            checkCaptcha(c)
            val login = login(c)
            val a = account(login) ?: throw userNotFound()
            val password = c.p("password")
            // The password field may carry the password or a one-time code. The password is tried
            // first, so a right password leaves a pending code unused; a wrong value with a code
            // pending throws Invalid OTP rather than invalid_credentials.
            val ok = (a.password != null && password == a.password) || useOtp(login, password)
            if (!ok) {
                throw Fail(400, obj("password" to listOf("Неверный логин или пароль."), "detail" to "Invalid credentials", "code" to "invalid_credentials"))
            }
            return tokens(a)
        }
        "password/change" -> {
            val u = needUser(c)
            // An optional login must belong to the token's user, else 403.
            c.p("login")?.let { if (!u.matches(it)) throw Fail(403, obj("detail" to "Login does not match the token.")) }
            val p = c.p("new_password") ?: c.p("password") ?: throw Fail(400, obj("new_password" to listOf("Обязательное поле.")))
            // "abc12" passes; "12345" (no Latin letter), "ab1" (too short) and a value the user's
            // matches accepts, such as their own login, are refused.
            if (p.length < 5 || p.none { it in 'a'..'z' || it in 'A'..'Z' } || u.matches(p)) {
                throw Fail(400, obj("new_password" to listOf("Пароль не подходит."), "code" to "invalid_password"))
            }
            u.password = p
            return json(obj("ok" to true))
        }
        "phone/bind/otp" -> {
            needUser(c)
            // The phone goes to sendOtp as given; only the resend window is checked.
            return sendOtp(c.p("phone") ?: throw Fail(400, obj("phone" to listOf("Обязательное поле."))))
        }
        "phone/bind/confirm" -> {
            val u = needUser(c)
            val phone = c.p("phone") ?: throw Fail(400, obj("phone" to listOf("Обязательное поле.")))
            // A wrong or expired code throws inside useOtp; this Invalid OTP is for a phone with
            // no code pending.
            if (!useOtp(phone, c.p("otp"))) throw Fail(400, obj("detail" to "Invalid OTP"))
            u.phone = phone
            return json(obj("ok" to true))
        }
        "device/code" -> {
            c.p("client_id")?.takeIf { it.isNotBlank() } ?: throw Fail(400, obj("client_id" to listOf("Обязательное поле.")))
            // Expired QR codes are pruned only when a new one is asked for.
            qrCodes.values.removeAll { now > it.expiresAt }
            // Six characters from a 32-character alphabet without I, O, 0 or 1; device/confirm
            // finds the code ignoring case.
            val user = (1..6).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[Random.nextInt(32)] }.joinToString("")
            val code = QrCode(UUID.randomUUID().toString(), user, now + qrLifetimeSeconds * 1000L)
            qrCodes[code.deviceCode] = code
            val url = "${c.base}activate"
            return json(
                obj(
                    "device_code" to code.deviceCode, "user_code" to user, "verification_url" to url, "verification_uri" to url,
                    "expires_in" to qrLifetimeSeconds, "interval" to 2,
                ),
            )
        }
        "device/token" -> {
            if (c.p("grant_type") != "device_code") throw Fail(400, obj("error" to "unsupported_grant_type"))
            // A poll checks, in this order, for an unknown code, then expiry, then
            // authorization_pending until device/confirm sets accountId. Success removes the code,
            // so a second poll gets invalid_grant.
            val code = qrCodes[c.p("device_code")] ?: throw Fail(400, obj("error" to "invalid_grant"))
            if (now > code.expiresAt) throw Fail(400, obj("error" to "expired_token"))
            val id = code.accountId ?: throw Fail(400, obj("error" to "authorization_pending"))
            qrCodes.remove(code.deviceCode)
            return tokens(accounts.first { it.id == id }, cookies = false)
        }
        // Confirms a QR device code, as a phone that scanned it would: for the signed-in caller, or for ?login=.
        "device/confirm" -> {
            val code = qrCodes.values.firstOrNull { it.userCode.equals(c.p("user_code"), true) }
                ?: throw Fail(404, obj("detail" to "Unknown code."))
            if (now > code.expiresAt) throw Fail(400, obj("error" to "expired_token"))
            // The account is the signed-in caller, else the ?login= account, else the first
            // account's email; first() and !! throw if there is no account or the first has no
            // email.
            val a = user(c) ?: account(c.p("login") ?: accounts.first().email!!) ?: throw userNotFound()
            code.accountId = a.id
            return json(obj("confirmed" to true, "user_code" to code.userCode, "account_id" to a.id))
        }
        // Test hook: ends every access token (the refresh tokens stay, unless ?refresh=1), as their expiry would.
        "token/expire" -> {
            sessions.clear()
            if (c.flag("refresh") == true) refreshTokens.clear()
            return json(obj("ok" to true))
        }
        "otp/last" -> {
            // Reads the pending code under the same key as sendOtp without using it up.
            val code = otps[key(c.p("login").orEmpty())] ?: throw Fail(404, obj("detail" to "No code sent."))
            return json(obj("code" to code.code))
        }
        "promo/agreement" -> {
            // Takes promo_agreement_change, falling back to notifications_agreement, and is null
            // when neither is sent.
            needUser(c).promoAgreed = c.flag("promo_agreement_change") ?: c.flag("notifications_agreement")
            record("promo", c.body ?: j(c.query))
            return json(obj("ok" to true))
        }
        "token" -> {
            record("refresh", obj("path" to c.path))
            val refresh = c.cookies["refreshToken"] ?: c.p("refresh_token")
            // A refresh token works once: it is removed and a new pair is issued, so an unknown or
            // reused one gets 401.
            val id = refreshTokens.remove(refresh) ?: throw Fail(401, obj("detail" to "Invalid refresh token."))
            return tokens(accounts.first { it.id == id })
        }
        "oauthtoken" -> {
            record("refresh", obj("path" to c.path))
            // Like token, but only refresh_token is read (never the cookie), and the answer sets
            // no cookies.
            val id = refreshTokens.remove(c.p("refresh_token")) ?: throw Fail(401, obj("detail" to "Invalid refresh token."))
            return tokens(accounts.first { it.id == id }, cookies = false)
        }
        "logout", "oauthlogout" -> return logout(c)
    }
    // Any other rest, including an empty one, ends with 404.
    throw Fail(404, obj("detail" to "Not found: ${c.method} /${c.path}"))
}
