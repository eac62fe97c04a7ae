/*
 * Shared helpers for a vocabulary app: checking notification and network state, downloading files,
 * reading ad lists from XML, opening store, settings and dictionary screens through intents, and
 * formatting text, sizes, colors and device details. The network check keeps its last answer for 5
 * seconds in object-wide fields, and downloadFile and canLoadAd both go through that check before
 * doing anything. Version and device name are likewise worked out once and then served from
 * object-wide fields for every later call. For quick translation, openQuickTranslateIfSupported
 * filters by language first, then openQuickTranslateApp tries an activity in a dictionary package
 * and falls back to startQuickTranslateService.
 */
package app.background

import shared.AccountDialogHolder
import app.reflect.LanguageUtils
import config.HttpTimeouts
import notification.NotificationChannelFactory
import review.DialogClickListener

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.app.Service
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat

import com.obtato.english.vocabulary.EnterPronounceActivity
import com.obtato.english.vocabulary.MainActivity
import com.libs.entry.AdEntry

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.Locale

import org.xmlpull.v1.XmlPullParserFactory

object AppUtils {

    /**
     * Object-wide list of ad entries; loadAdEntries builds and returns a separate list and never
     * adds to this one.
     */
    @JvmField
    var items = ArrayList<AdEntry>()

    /**
     * A null path counts as external. Otherwise the lowercased path is searched for each marker as
     * a substring, and "-" matches any hyphen: "/storage/1A2B-3C4D/x" gives true, while
     * "/storage/emulated/0" gives false.
     */
    @JvmStatic
    fun isExternalPath(path: String?): Boolean = if (path == null) true else
        arrayOf("-", "sdcard0", "sdcard1", "extsdcard", "microsd", "external_sd", "ext_sd")
            .any { path.lowercase(Locale.ENGLISH).contains(it) }

    /**
     * Starts from the app-wide notification switch. On API 26 and later it also needs the
     * notification service to exist and the channel from NotificationChannelFactory to be either
     * missing or at an importance other than 0.
     */
    @JvmStatic
    fun isNotificationEnabled(context: Context): Boolean {
        val enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        if (Build.VERSION.SDK_INT >= 26 && !TextUtils.isEmpty("channel_alarm")) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            val allowed = if (manager == null) false else enabled
            val channel = NotificationChannelFactory.getChannel(manager)
            // A null channel counts as allowed, so only a channel found with importance 0 turns
            // the answer off.
            return allowed and (channel == null || channel.getImportance() != 0)
        }
        return enabled
    }

    /**
     * Wall-clock time in milliseconds of the last real check. It starts at 0, so the first call
     * always queries the system.
     */
    var lastNetworkCheck = 0L
    /**
     * The last computed answer. It starts as true and is returned unchanged while the 5-second
     * window is open.
     */
    var networkAvailable = true
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        // The result is cached for 5 seconds
        if (System.currentTimeMillis() - lastNetworkCheck < 5000) {
            return networkAvailable
        }

        var result = false
        if (context != null) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            if (connectivityManager != null) {
                val info = connectivityManager.getActiveNetworkInfo()
                if (info != null) {
                    result = info.isConnectedOrConnecting()
                    // A Service also accepts a network that is only reported as available, even
                    // when it is not connected or connecting.
                    if (!result && context is Service) {
                        result = info.isAvailable()
                    }
                }
            }
        }
        networkAvailable = result
        // The timestamp is taken after the query, so the 5-second window starts when the check
        // finishes.
        lastNetworkCheck = System.currentTimeMillis()
        return networkAvailable
    }

    /**
     * Linear scan of the first 48 entries of ImageLoader.DELIMITERS, so that array must hold at
     * least 48 characters. extractContext uses this test to find word boundaries.
     */
    @JvmStatic
    fun isPunctuation(c: Char): Boolean {
        val chars = ImageLoader.DELIMITERS
        for (i in 0 until 48) {
            if (c == chars[i]) {
                return true
            }
        }
        return false
    }

    /**
     * Null, empty or blank input gives "". The input is trimmed before hashing, so " a " and "a"
     * produce the same digest. Kotlin's toByteArray encodes as UTF-8, and the result is 32
     * lowercase hex characters. Any failure also yields "".
     */
    @JvmStatic
    fun md5Hex(input: String?): String {
        if (input == null) return ""
        val trimmed = input.trim()
        if (trimmed.isEmpty()) return ""
        return try {
            val digest = MessageDigest.getInstance("MD5")
            digest.update(trimmed.toByteArray())
            val hash = digest.digest()
            val sb = StringBuilder()
            for (b in hash) {
                // The 0xFF mask turns a signed byte into 0..255: byte -1 becomes "ff", and byte 10
                // becomes "a", which the loop below pads to "0a".
                var hex = Integer.toHexString(b.toInt() and 0xFF)
                while (hex.length < 2) hex = "0$hex"
                sb.append(hex)
            }
            sb.toString()
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun openUrl(context: Context?, url: String?) {
        if (context != null && url != null) {
            try {
                val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                // Play Store links are opened in the Play Store app
                if (url.contains("play.google.com")) {
                    intent.setPackage("com.android.vending")
                }
                intent.addFlags(268435456)
                context.startActivity(intent)
            } catch (e: Exception) {
            }
        }
    }

    @JvmStatic
    fun loadAdEntries(activity: MainActivity, fileName: String?): ArrayList<AdEntry> {
        val ads = ArrayList<AdEntry>()
        val adFile = ImageLoader.findExistingFile(activity, "ads", fileName)
        if (adFile != null) {
            var fileInputStream: FileInputStream? = null
            try {
                fileInputStream = FileInputStream(adFile)
                val parser = XmlPullParserFactory.newInstance().newPullParser()
                parser.setInput(fileInputStream, "UTF-8")
                var eventType = parser.getEventType()
                val packageName = activity.getPackageName()
                // In XmlPullParser, event 1 is END_DOCUMENT, so the loop walks every event in the
                // file.
                while (eventType != 1) {
                    // Only START_TAG events (2) named "ad" create an entry; closing tags and text
                    // are skipped.
                    if (eventType != 0 && eventType == 2 && parser.getName() == "ad") {
                        val adEntry = AdEntry()
                        try {
                            adEntry.setAppname(parser.getAttributeValue(null, "appname"))
                        } catch (e: Exception) {
                        }
                        try {
                            adEntry.setIcon(parser.getAttributeValue(null, "icon"))
                        } catch (e: Exception) {
                        }
                        try {
                            adEntry.setNum_popup(Integer.parseInt(parser.getAttributeValue(null, "num_popup")))
                        } catch (e: Exception) {
                        }
                        try {
                            adEntry.setPack(parser.getAttributeValue(null, "pack"))
                        } catch (e: Exception) {
                        }
                        try {
                            adEntry.setBanner(parser.getAttributeValue(null, "banner"))
                        } catch (e: Exception) {
                        }
                        try {
                            // The two-character sequence backslash-n in the attribute becomes a
                            // real line break, so descriptions can span lines.
                            parser.getAttributeValue(null, "des")?.let { adEntry.setDes(it.replace("\\n", "\n")) }
                        } catch (e: Exception) {
                        }
                        try {
                            parser.getAttributeValue(null, "short_des")?.let { adEntry.setShort_des(it.replace("\\n", "\n")) }
                        } catch (e: Exception) {
                        }
                        try {
                            adEntry.setNum_popup(Integer.parseInt(parser.getAttributeValue(null, "num_popup")))
                        } catch (e: Exception) {
                        }
                        if (adEntry.getPack()!! != packageName) {
                            ads.add(adEntry)
                        }
                    }
                    eventType = parser.next()
                }
                fileInputStream.close()
            } catch (e: Exception) {
            } finally {
                try {
                    fileInputStream?.close()
                } catch (e: IOException) {
                }
            }
        }
        return ads
    }

    @JvmStatic
    fun applyArialTypeface(activity: EnterPronounceActivity, vararg views: android.view.View?) {
        val typeface: Typeface = try {
            Typeface.createFromAsset(activity.getAssets(), "font/arial.ttf") ?: return
        } catch (e: Exception) {
            return
        }
        for (view in views) {
            if (view != null) {
                if (view is TextView) {
                    view.setTypeface(typeface)
                }
                if (view is Button) {
                    view.setTypeface(typeface)
                }
                if (view is EditText) {
                    view.setTypeface(typeface)
                }
                if (view is CheckBox) {
                    view.setTypeface(typeface)
                }
            }
        }
    }

    @JvmStatic
    fun openSearchAppSettings(context: Context?) {
        if (context != null) {
            val intent = Intent()
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
            intent.setData(Uri.fromParts("package", "com.google.android.googlequicksearchbox", null as String?))
            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun startQuickTranslateService(context: Context?, targetPackage: String, word: String, forceAV: Boolean): Boolean {
        if (context == null) return false
        val intent = Intent()
        intent.setClassName(targetPackage, "$targetPackage.quicktranslate.QuickTranslateService")
        intent.putExtra("word", word.trim())
        intent.putExtra("forceAV", forceAV)
        intent.putExtra("from_pack", context.getPackageName())
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return try {
            context.startService(intent)
            true
        } catch (e: Exception) {
            // The foreground-service fallback is tried only on API 26 and later.
            if (Build.VERSION.SDK_INT >= 26) {
                try {
                    androidx.core.content.ContextCompat.startForegroundService(context, intent)
                    return true
                } catch (inner: Exception) {
                    inner.toString()
                }
            }
            false
        }
    }

    @JvmStatic
    fun isQuickTranslateLanguage(language: String?): Boolean {
        if (language == null) return false
        return language == "vi" || language == "id" || language == "in" || language == "ar" || language == "ur" || language == "th" || language == "ko"
    }

    @JvmStatic
    fun formatMegabytes(bytes: Long): String {
        val mb = bytes / 1048576
        val formatted = try {
            String.format(Locale.ENGLISH, "%,d", mb)
        } catch (e: NumberFormatException) {
            "NumberFormatException $mb"
        }
        return "$formatted MB"
    }

    @JvmStatic
    fun capitalize(text: String?): String {
        if (text == null || text.length == 0) return ""
        val first = text[0]
        return if (Character.isUpperCase(first)) text else Character.toUpperCase(first).toString() + text.substring(1)
    }

    @JvmStatic
    fun hideKeyboard(context: Context?, editText: EditText?) {
        if (context != null && editText != null) {
            (context.getSystemService("input_method") as InputMethodManager)?.hideSoftInputFromWindow(editText.getWindowToken(), 0)
        }
    }

    @JvmStatic
    fun base64Decode(str: String?): String {
        var decoded = ""
        if (str != null && str != "") {
            try {
                decoded = String(Base64.decode(str, 0), StandardCharsets.UTF_8)
            } catch (e: Exception) {
                return decoded
            }
        }
        return decoded
    }

    @JvmStatic
    fun downloadFile(context: Context?, saveFile: File, urlStr: String?, timeoutMs: Int, reportHashType: String?) {
        if (isNetworkAvailable(context) && urlStr != null) {
            saveFile.getAbsolutePath()
            // mkdir creates just one directory level, so the parent of saveFile's parent must
            // already exist, or nothing is downloaded.
            if (saveFile.getParentFile().exists() || saveFile.getParentFile().mkdir()) {
                var connection: HttpURLConnection? = null
                var stream: InputStream? = null
                var writeSuccess = false
                try {
                    val url = URL(config.WebHosts.resolve(urlStr))
                    var conn = url.openConnection() as HttpURLConnection
                    connection = conn
                    // Automatic redirects are turned off so that the 301/302 branch below follows
                    // exactly one hop itself. A second redirect leaves a non-200 code, so no file
                    // is written.
                    conn.setInstanceFollowRedirects(false)
                    conn.setConnectTimeout(timeoutMs)
                    conn.connect()
                    val responseCode = conn.getResponseCode()
                    if (responseCode == 301 || responseCode == 302) {
                        // The Location header is resolved against the original
                        // URL. A missing header throws into the catch below and the file is
                        // deleted.
                        val location = conn.getHeaderField("Location")
                        // A relative Location such as "/f/a.mp3" is resolved against the first
                        // URL's host, while an absolute one replaces it.
                        val redirectUrl = URL(url, location)
                        conn.disconnect()
                        conn = redirectUrl.openConnection() as HttpURLConnection
                        connection = conn
                        conn.setConnectTimeout(timeoutMs)
                        conn.connect()
                    }
                    val code = conn.getResponseCode()
                    if (code == 200) {
                        stream = conn.getInputStream()
                        // Copies in 4 KB chunks until read returns -1 at end of stream; the loop
                        // also stops on a read of 0.
                        val buffer = ByteArray(4096)
                        val fileOutputStream: FileOutputStream?
                        fileOutputStream = FileOutputStream(saveFile)
                        try {
                        while (true) {
                            val len = stream.read(buffer)
                            if (len <= 0) {
                                break
                            }
                            fileOutputStream!!.write(buffer, 0, len)
                        }
                        fileOutputStream!!.flush()
                        } finally {
                            fileOutputStream!!.close()
                        }
                        // This is set only after the whole stream is copied and the file closed.
                        // An exception partway through leaves it false, so the partial file is
                        // deleted below.
                        writeSuccess = true
                    } else if (urlStr.contains("mp3") && Build.VERSION.SDK_INT == 34) {
                        // Runs on its own thread so the download path does not wait on it. It
                        // fires only for non-200 replies to URLs containing "mp3" on API 34.
                        Thread(ReportTask(
                            context,
                            3,
                            reportHashType,
                            urlStr
                        )).start()
                    }
                } catch (e: Exception) {
                }
                if (stream != null) {
                    try {
                        stream.close()
                    } catch (e: IOException) {
                    }
                }
                if (connection != null) {
                    try {
                        connection.disconnect()
                    } catch (e: Exception) {
                    }
                }

                // writeSuccess is false for a non-200 code, for a connect or read exception, and
                // for any failure before the copy, so each of those cases removes the file.
                if (!writeSuccess) {
                    saveFile.delete()
                } else if (saveFile.length() < 250) {
                    // Files under 250 bytes are treated as failed downloads
                    if (Build.VERSION.SDK_INT == 29) {
                        // On API 29 the short file's URL, path and size are handed to
                        // AccountDialogHolder on a new thread before the file is deleted.
                        context?.let {
                            Thread(AccountDialogHolder(
                                it,
                                10,
                                "$urlStr\n${saveFile.absolutePath}\n${saveFile.length()}",
                                false
                            )).start()
                        }
                    }
                    saveFile.delete()
                }
            }
        }
    }

    @JvmStatic
    fun fadeIn(view: android.view.View?, alpha: Float, duration: Long) {
        if (view != null && duration >= 0) {
            view.setVisibility(android.view.View.VISIBLE)
            val animation = android.view.animation.AlphaAnimation(0.0f, alpha)
            animation.setDuration(duration)
            animation.setFillBefore(false)
            animation.setFillAfter(true)
            animation.setAnimationListener(EmptyAnimationListener())
            view.startAnimation(animation)
        }
    }

    @JvmStatic
    fun fadeOut(view: android.view.View?) {
        if (view != null) {
            val animation = android.view.animation.AlphaAnimation(1.0f, 0.0f)
            animation.setDuration(200)
            animation.setAnimationListener(VisibilityAnimationListener(view, 0))
            view.startAnimation(animation)
        }
    }

    /**
     * Cache for getAppVersion; null means no lookup has been done yet.
     */
    var appVersion: String? = null

    @JvmStatic
    fun getAdPopupFileName(context: Context): String {
        val language = LanguageUtils.getLanguage(context)
        return when (language) {
            "th" -> "ad_popup_th.xml"
            "vi" -> "ad_popup_vi_v2.xml"
            "ar" -> "ad_popup_ar.xml"
            "fa" -> "ad_popup_fa.xml"
            "ur" -> "ad_popup_ur.xml"
            "id", "in" -> "ad_popup_id.xml"
            "ko" -> "ad_popup_ko.xml"
            "hi" -> "ad_popup_hi.xml"
            "ja" -> "ad_popup_ja.xml"
            "zh-CN", "zh-TW" -> "ad_popup_zh.xml"
            else -> "ad_popup_en.xml"
        }
    }

    // alphaPercent runs from 0 to 100
    @JvmStatic
    fun withAlpha(color: Int, alphaPercent: Int): Int {
        // The color's own alpha byte is dropped and replaced. Example: alphaPercent 50 gives
        // 12750/100 = 127 = 0x7F, so 0x123456 becomes 0x7F123456; 100 gives 255, which is fully
        // opaque.
        return (((alphaPercent * 255) / 100) shl 24) or (color and 16777215)
    }

    @JvmStatic
    fun getAppVersion(context: Context?): String? {
        appVersion?.let { return it }
        appVersion = "1.0"
        if (context == null) return "1.0"
        return try {
            val packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
            appVersion = packageInfo.versionName
            appVersion
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            appVersion
        }
    }

    @JvmStatic
    fun getDateFormatPattern(locale: Locale?): String {
        if (locale == null) return "dd-MM-yyyy"
        val lang = locale.getLanguage()
        if (!lang.equals("ko", ignoreCase = true)) {
            return if (lang.equals("ja", ignoreCase = true)) {
                "yyyy-MM-dd"
            } else if (lang.equals("zh-CN", ignoreCase = true) || lang.equals("zh-TW", ignoreCase = true)) {
                "yyyy-MM-dd"
            } else {
                "dd-MM-yyyy"
            }
        }
        return "yyyy-MM-dd"
    }

    /**
     * Cache for getDeviceName; once it is set, later calls return it without reading Build again.
     */
    var deviceModel: String? = null

    @JvmStatic
    fun getDeviceName(): String? {
        deviceModel?.let { return it }
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model != null && manufacturer != null && model.lowercase(Locale.ENGLISH).startsWith(manufacturer.lowercase(Locale.ENGLISH))) {
            val cap = capitalize(model)
            deviceModel = cap
            cap
        } else {
            val name = "${capitalize(manufacturer)} $model"
            deviceModel = name
            name
        }
    }

    @JvmStatic
    fun getDrawableId(context: Context?, name: String?): Int {
        return if (context == null) {
            0
        } else context.getResources().getIdentifier(name, "drawable", context.getPackageName())
    }

    @JvmStatic
    fun getLanguageCode(): String {
        var lang = ""
        try {
            lang = Locale.getDefault().getLanguage()
        } catch (e: Exception) {
        }
        if (lang.contains("vi")) return "vi"
        if (lang.contains("en")) return "en"
        if (lang == "in") return "id"
        if (lang == "fil") return "tl"
        if (lang.contains("pt")) return "pt"
        return if (lang.contains("es")) "es" else lang
    }

    @JvmStatic
    fun createSpacerView(activity: android.app.Activity?, heightPx: Int): android.view.View {
        val spacer = android.view.View(activity)
        spacer.setLayoutParams(android.widget.AbsListView.LayoutParams(-1, heightPx))
        return spacer

    }

    @JvmStatic
    fun getImageHash(fileName: String?): String {
        return md5Hex("img" + fileName + "Elvetra2015")
    }

    @JvmStatic
    fun buildDebugReport(context: Context?, tag: String): String {
        if (context == null) return ""
        val sharedPref = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE)
        val lastLog = sharedPref.getString("LOG_LAST_EXTRACT", "Empty last log")
        // A missing key yields "Empty last log"; a stored empty string leaves only the opening
        // separator.
        val logPart = if (lastLog != null && lastLog != "") "\n\n--\n$lastLog\n--\n" else "\n\n--\n"
        val extractInfo = RequestThrottle.getInstance(context)

        var report = "${logPart}v${Build.VERSION.RELEASE} v${LanguageUtils.isPremium(context)} ${getDeviceName()} ${LanguageUtils.getLanguage(context)}/${getLanguageCode()}\nExtract ${extractInfo.status}"

        // The storage listing is added only when tag mentions one of these
        // keywords.
        if (tag.contains("Server") ||
            tag.contains("Home") ||
            tag.contains("Util") ||
            tag.contains("obb") ||
            tag.contains("OBB") ||
            tag.contains("Error")) {

            var dirsInfo = report + "\ngetAllWritableDirs\n"
            val allDirs = ImageLoader.getStorageRoots(context) as ArrayList<File>
            for (f in allDirs) {
                // Each directory adds one line of the form "path #free MB / total MB", with sizes
                // from formatMegabytes.
                dirsInfo = "$dirsInfo${f.getAbsolutePath()} #${formatMegabytes(f.getFreeSpace())} / ${formatMegabytes(f.getTotalSpace())}\n"
            }
            dirsInfo = dirsInfo + "\ngetDirs_writable detail\n"
            val writableDirs = ImageLoader.getSortedWritableDirs(context) as ArrayList<File>
            for (f in writableDirs) {
                dirsInfo = "$dirsInfo${f.getAbsolutePath()} #${formatMegabytes(f.getFreeSpace())} / ${formatMegabytes(f.getTotalSpace())}\n"
            }
            report = dirsInfo
        }
        return report + "\n\n"
    }

    @JvmStatic
    fun fetchUrlContent(urlStr: String?): String {
        var result = ""
        if (urlStr == null || urlStr == "") return result

        val requestBuilder = okhttp3.Request.Builder()
        requestBuilder.url(config.WebHosts.resolve(urlStr))
        val request = requestBuilder.build()
        try {
            val client = okhttp3.OkHttpClient.Builder()
                .addInterceptor(UserAgentInterceptor(0))
                .connectTimeout(HttpTimeouts.timeoutMillis().toLong(), java.util.concurrent.TimeUnit.MILLISECONDS)
                .readTimeout(HttpTimeouts.timeoutMillis().toLong(), java.util.concurrent.TimeUnit.MILLISECONDS)
                .writeTimeout(HttpTimeouts.timeoutMillis().toLong(), java.util.concurrent.TimeUnit.MILLISECONDS)
                .build()
            val call = client.newCall(request)
            val response = call.execute()
            if (response.code == 200 || response.code == 400) {
                result = response.body!!.string()
            }
            response.close()
        } catch (e: IOException) {
        }
        return result
    }

    @JvmStatic
    fun reverseIfRtl(context: Context, text: String?): String? {
        val language = LanguageUtils.getLanguage(context)
        if (language == null) return text

        var shouldReverse = false
        if (language == "ar" || language == "arc") shouldReverse = true
        else if (language == "bcc" || language == "bqi") shouldReverse = true
        else if (language == "ckb") shouldReverse = true
        else if (language == "dv") shouldReverse = true
        else if (language == "fa") shouldReverse = true
        else if (language == "glk") shouldReverse = true
        else if (language == "he") shouldReverse = true
        else if (language == "mzn") shouldReverse = true
        else if (language == "pnb") shouldReverse = true
        else if (language == "ps") shouldReverse = true
        else if (language == "sd") shouldReverse = true
        else if (language == "ug") shouldReverse = true
        else if (language == "ur") shouldReverse = true
        else if (language == "yi") shouldReverse = true

        if (shouldReverse) return StringBuilder(text).reverse().toString()
        return text
    }

    @JvmStatic
    fun extractContext(position: Int, text: String?): String {
        if (text == null) return ""
        val subject = text.trim()
        if (subject.length == 0) return ""

        var temp = position - 1
        // Together these checks require position to be in 3..length-1 of the trimmed text. Text of
        // 3 characters or fewer gives "".
        if (temp <= 1 || subject.length <= 3 || temp >= subject.length - 1) return ""
        if (subject.get(temp) == '\n' || subject.get(position) == '\n') return ""
        var before = position - 2
        if (subject.get(before) == '\n') return ""

        // Step back over punctuation right before the position
        if (isPunctuation(subject.get(temp))) {
            while (before >= 0) {
                if (subject.get(before) == '\n') return ""
                if (!isPunctuation(subject.get(before))) {
                    temp = before
                    break
                }
                before--
            }
        }

        // Find where the word ends
        var end = temp
        var start = 0
        while (true) {
            if (end >= subject.length) {
                end = 0
                break
            }
            if (isPunctuation(subject.get(end)) || end == subject.length - 1) {
                break
            }
            end++
        }

        // Find where the word starts
        while (temp >= 0) {
            if (!isPunctuation(subject.get(temp)) && temp != 0) {
                temp--
                continue
            }
            // start lands just after the delimiter that stopped the backward scan. If the scan
            // reaches index 0, the word starts at 0.
            start = if (temp > 0 && temp < end) temp + 1 else temp
            break
        }

        if (end < start) return ""
        // When the word runs to the last character and that character is not a delimiter, the end
        // index moves past it so it is included.
        val endIdx = if (subject.length - 1 == end && !isPunctuation(subject.get(end))) subject.length else end
        return subject.substring(start, endIdx).trim()
    }

    @JvmStatic
    fun openWordDetail(context: Context, query: String?) {
        if (context.getPackageName().contains("kala")) {
            val intent = Intent("call.dic.word.detail.kala")
            intent.putExtra("word", query)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        } else {
            val intent = Intent("call.dic.word.detail.act")
            intent.putExtra("word", query)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

    @JvmStatic
    fun openPlayStoreListing(context: Context, packageName: String?) {
        try {
            val intent = Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            intent.setPackage("com.android.vending")
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        } catch (e: Exception) {
            try {
                val intent = Intent("android.intent.action.VIEW", Uri.parse("market://details?id=$packageName"))
                intent.setPackage("com.android.vending")
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (ignored: Exception) {
            }
        }
    }

    @JvmStatic
    fun openPurchasePage(context: Context?) {
        if (!LanguageUtils.isPremium(context)) {
            val packageName = context!!.getPackageName()
            if (packageName.contains("dic")) {
                val intent = Intent()
                if (packageName.contains("kala")) {
                    intent.setAction("com.obtato.sub.purchase")
                } else {
                    intent.setAction("com.vn.dic.e.v.sub.purchase")
                }
                context.startActivity(intent)
            }
        }
    }

    @JvmStatic
    fun openQuickTranslateApp(context: Context?, query: String?): Boolean {
        var success = false
        if (context == null || query == null) return false
        val currentPackage = context.getPackageName()
        // Slashes are removed before both the prefix test and the package lookup.
        val packageNoSlash = currentPackage.replace("/", "")
        if (packageNoSlash.startsWith("com.vn.dic")) {
            val word = query.trim()
            try {
                if (context.getPackageManager().getPackageInfo(packageNoSlash, 0).versionCode < 1) return false
            } catch (e: Exception) {
                val clickListener = DialogClickListener(
                    packageNoSlash,
                    1,
                    context
                )
                // No dialog is shown for a finishing activity, since a dialog cannot attach to a
                // window that is going away.
                if (context is android.app.Activity && context.isFinishing()) {
                    return false
                }
                val builder = AlertDialog.Builder(context)
                builder.setMessage(R.string.dictionary_app_needed)
                builder.setPositiveButton(context.getResources().getString(R.string.confirm_ok), clickListener)
                try {
                    builder.show()
                    return false
                } catch (ignored: Exception) {
                    return false
                }
            }
            return startQuickTranslateService(context, packageNoSlash, word, false)
        } else {
            val word = query.trim()
            val activity = context as Activity
            var targetPackage = ""
            val lang = LanguageUtils.getLanguage(activity)
            if (lang == "vi") {
                targetPackage = "com.vn.dic.e.v.ui"
            } else if (lang == "id" || lang == "in") {
                targetPackage = "com.vn.dic.e.v.id"
            } else if (lang == "ar") {
                targetPackage = "com.vn.dic.e.v.ar"
            } else if (lang == "fa") {
                targetPackage = "com.vn.dic.e.v.fa2"
            } else if (lang == "ur") {
                targetPackage = "com.vn.dic.e.v.ur2"
            } else if (lang == "th") {
                targetPackage = "com.vn.dic.e.v.th"
            } else if (lang == "ko") {
                targetPackage = "com.vn.dic.e.v.ko"
            }
            if (targetPackage.isEmpty()) return false
            var versionCode = 0
            try {
                versionCode = activity.getPackageManager().getPackageInfo(targetPackage, 0).versionCode
                if (versionCode <= 0) return false
            } catch (e: Exception) {
                val builder = AlertDialog.Builder(activity)
                builder.setMessage(R.string.dictionary_app_needed)
                builder.setPositiveButton(R.string.install_label, DialogClickListener(targetPackage, 2, activity))
                builder.setNegativeButton(R.string.no_label, null as DialogInterface.OnClickListener?)
                try {
                    builder.show()
                    // Offering the install counts as handled, so true is returned here, while the
                    // first path returns false after its dialog.
                    return true
                } catch (ignored: Exception) {
                    return true
                }
            }
            val intent = Intent(targetPackage + ".quick.act")
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("word", word.trim())
            intent.putExtra("forceAV", true)
            intent.putExtra("from_pack", activity.getPackageName())
            try {
                activity.startActivity(intent)
                success = true
            } catch (e: Exception) {
            }
            // The service is tried only when the activity could not be started; its result then
            // becomes the answer.
            return if (!success) startQuickTranslateService(activity, targetPackage, word, true) else success
        }
    }

    @JvmStatic
    fun openQuickTranslateIfSupported(context: Context?, language: String?, query: String?): Boolean {
        return if (context == null || query == null || !isQuickTranslateLanguage(language)) {
            false
        } else {
            openQuickTranslateApp(context, query)
        }
    }

    @JvmStatic
    fun isPackageInstalled(context: Context, packageName: String?): Boolean {
        return try {
            context.getPackageManager().getPackageInfo(packageName!!, 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    /** Width of the screen in pixels (the slide distance of the list rows). */
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * The lock notices of the six games for the game screen (extra ON_OFF_GAME_MESS); an empty
     * notice leaves that game open.
     */
    @JvmStatic
    fun getGameMessages(context: Context): Array<String> =
        context.resources.getStringArray(com.obtato.english.vocabulary.R.array.game_lock_array)

    /** An ad is asked for only from a live screen while the network is up. */
    @JvmStatic
    fun canLoadAd(activity: Activity?): Boolean {
        // The network part uses the 5-second cache, so right after connectivity changes it can
        // still report the old state.
        return activity != null && !activity.isFinishing() && isNetworkAvailable(activity)
    }
}
