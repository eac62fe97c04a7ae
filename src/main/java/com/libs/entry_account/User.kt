/*
 * Performs account and backup calls against a remote service on behalf of one UserData: social
 * login, avatar upload, backup download and upload, and logout. Each public call builds its
 * request on the caller's thread, runs the HTTP call on a new Thread, and sends the JSON reply
 * back through a Handler bound to the caller's Looper. That Handler's callback either writes into
 * userData or turns the reply into a Message for the caller's handler. Login and signup replies
 * carry what 0 and leave the outcome in userData.userStatus; avatar replies carry the link in obj;
 * backup replies use arg1 200 for done and 1 otherwise. Later avatar, backup and logout calls read
 * whatever accessToken userData holds when they are made.
 */
package com.libs.entry_account

import config.HttpTimeouts
import config.WebHosts
import http.Constants
import app.background.AppUtils
import app.background.UserAgentInterceptor
import app.background.UserAgents
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import okio.ByteString.Companion.encode

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message

import java.io.File
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

/**
 * userData is shared mutable state: response callbacks write tokens and profile fields into it,
 * and later requests read its accessToken, so swapping the instance between calls changes which
 * token those requests send.
 */
open class User(var userData: UserData) {

    /**
     * The Handler(Callback) constructor binds to the calling thread's Looper, so this must run on
     * a thread that has one. The callback reads a login reply whose status must be 1; it sets
     * userStatus to 2 first, so a null reply, a bad status or any thrown exception leaves it at 2.
     */
    private fun loginKalaNormal(handler: Handler) {
        Handler { message: Message ->
            userData.userStatus = 2
            val obj = message.obj as JSONObject?
            if (obj != null && obj.optInt(JSON_KEY_LOGIN_RESULT_STATUS) == REQUESS_SUCCESS) {
                try {
                    val jsonData: JSONObject? = obj.optJSONObject(JSON_KEY_LOGIN_RESULT_DATA)
                    // A missing "data" object makes the !! throw; the catch below swallows it and
                    // userStatus stays 2.
                    userData.expiresTokenDate = jsonData!!.optInt(JSON_KEY_LOGIN_RESULT_EXPIRES_TOKEN_DATE)
                    userData.accessToken = jsonData.optString(JSON_KEY_LOGIN_RESULT_ACCESS_TOKEN)
                    userData.refreshToken = jsonData.optString(JSON_KEY_LOGIN_RESULT_REFRESH_TOKEN)

                    val jsonProfile: JSONObject? = jsonData.optJSONObject(JSON_KEY_LOGIN_RESULT_PROFILE)
                    userData.coin = jsonProfile!!.optInt("coin")
                    // getLong and getDouble throw when "birthday" or "star" is absent. Tokens and
                    // coin are already written by then, so userData can hold new tokens while
                    // userStatus is still 2.
                    userData.birthday = int2DateString(jsonProfile.getLong(JSON_KEY_LOGIN_BIRTHDAY))
                    userData.star = jsonProfile.getDouble(JSON_KEY_LOGIN_STAR)
                    userData.fullname = jsonProfile.optString(JSON_KEY_LOGIN_FULL_NAME)
                    userData.location = jsonProfile.optString(JSON_KEY_LOGIN_LOCALTION)
                    userData.gender = jsonProfile.optInt(JSON_KEY_LOGIN_GENDER)
                    userData.mobile = jsonProfile.optString(JSON_KEY_LOGIN_MOBILE)
                    userData.avatarLink = jsonProfile.optString(JSON_KEY_LOGIN_IMAGE)
                    userData.userId = jsonProfile.optString(JSON_KEY_LOGIN_RESULT_USER_ID)
                    userData.userStatus = 1
                } catch (ex: Exception) {
                    ex.toString()
                }
            }
            // The what code is 0 on success and failure alike, so the receiver must check
            // userData.userStatus (1 or 2) to learn the outcome.
            handler.sendEmptyMessage(REQUESS_FAIL)
            false // return false để không chặn các handle khác
        }
    }

    /**
     * Must be called on a Looper thread, because responseHandler is created here and
     * onLoginKalaSocialResponse later runs on that thread. The form is filled from userData now,
     * and the network work happens on a new Thread.
     */
    fun loginKalaSocial(username: String, password: String, handler: Handler?) {
        // Set callback khi có kết quả trả về từ server
        val responseHandler = Handler { message: Message -> onLoginKalaSocialResponse(handler, message) }
        // Building param
        val bodyBuilder: FormBody.Builder = FormBody.Builder()
        bodyBuilder.add(JSON_KEY_LOGIN_PROVIDER_ID, userData.providerId)
        // providerType is mapped through getProvider, for example 2 gives "google" and 5 gives
        // "other".
        bodyBuilder.add(JSON_KEY_LOGIN_PROVIDER, getProvider(userData.providerType))
        // Email, image and full name are sent only when non-null and non-empty, so the server
        // never gets an empty field for them.
        if (userData.email != null && !userData.email.equals("")) {
            bodyBuilder.add(JSON_KEY_LOGIN_EMAIL, userData.email)
        }
        if (userData.avatarLink != null && !userData.avatarLink.equals("")) {
            bodyBuilder.add(JSON_KEY_LOGIN_IMAGE, userData.avatarLink)
        }
        if (userData.fullname != null && !userData.fullname.equals("")) {
            bodyBuilder.add(JSON_KEY_LOGIN_FULL_NAME, userData.fullname)
        }
        // Start thread request
        Thread { executeSocialLogin(responseHandler, username, password, bodyBuilder) }.start()
        bodyBuilder.build()
        userData.toString()
    }

    fun sigup(handler: Handler) {
        Handler { message: Message -> onSignupResponse(handler, message) }
    }

    /**
     * Must be called on a Looper thread; the URL, and with it the current accessToken, is fixed
     * before the upload thread starts.
     */
    @SuppressLint("NewApi")
    fun postAvatar(imgPath: String?, handler: Handler?) {
        val uiHandler = Handler { message: Message -> onAvatarResponse(handler, message) }
        val url: String = ApiUrl.getUrlPostAvatar(userData.accessToken)
        val thread = Thread {
            // A failed upload or an unreadable answer hands on a null JSON.
            var jsonResult: JSONObject? = null
            try {
                val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart(JSON_KEY_LOGIN_IMAGE,
                        File(imgPath!!).name, File(imgPath).asRequestBody("image/*".toMediaType())).build()
                // Only the read timeout is set here; connect and write timeouts keep the OkHttp
                // defaults.
                val client = OkHttpClient.Builder().addInterceptor(UserAgentInterceptor(1))
                        .readTimeout(HttpTimeouts.timeoutMillis().toLong(), TimeUnit.MILLISECONDS).build()
                // use closes the response. A body that is not JSON throws inside the try and
                // leaves jsonResult null.
                client.newCall(Request.Builder().url(WebHosts.resolve(url)).post(body).build()).execute().use { response ->
                    jsonResult = JSONObject(response.body!!.string())
                }
            } catch (ex: Exception) {
                ex.toString()
            }
            // obtainMessage targets uiHandler, so onAvatarResponse runs on the Looper thread even
            // though this code runs on the worker.
            val msgResult = uiHandler.obtainMessage()
            msgResult.obj = jsonResult
            msgResult.sendToTarget()
        }
        thread.start()
    }

    /**
     * Pulls data.image out of the upload reply. For {"data":{"image":"a.png"}} the link is
     * "a.png". A missing "data" throws and gives null, and a missing "image" gives "" from
     * optString. The caller gets a fresh Message with what 0 and the link in obj.
     */
    private fun onAvatarResponse(handler: Handler?, message: Message): Boolean {
        val resultJson = message.obj as JSONObject?
        var link: String? = null
        if (resultJson != null) {
            try {
                link = resultJson.optJSONObject(JSON_KEY_LOGIN_RESULT_DATA)!!.optString(JSON_KEY_LOGIN_IMAGE)
            } catch (ex: Exception) {
                link = null
            }
        }
        if (handler != null) {
            val msgResult = Message()
            msgResult.obj = link
            handler.sendMessage(msgResult)
        }
        return false
    }

    private fun uploadAvatar(handler: Handler?, context: Context?) {}

    /**
     * Sent as the version in both backup download and upload, so a subclass that changes the
     * stored format can return a different value here.
     */
    open fun getDataBackupVersion(): String {
        return "1"
    }

    /**
     * Returns null for a null context, which backupPostData treats as having nothing to back up.
     * Subclasses override this to supply their own controller.
     */
    open fun getBackupController(context: Context?): BaseBackupController? {
        return if (context != null) BaseBackupController(context) else null
    }

    /**
     * Must be called on a Looper thread. The download URL carries the current token, the package
     * name and the backup version, and the HTTP work runs on a new Thread.
     */
    fun backupGetData(context: Context, handler: Handler?) {
        val uiHandler = Handler { message: Message -> onBackupGetResponse(context, handler, message) }
        val url: String = ApiUrl.getUrlBackupGetData(userData.accessToken, context.getPackageName(), getDataBackupVersion())
        Thread { sendBackupResult(uiHandler, url) }.start()
    }

    /**
     * Starts a further thread so that comparing and restoring the backup happens off the Looper
     * thread that received the reply.
     */
    private fun onBackupGetResponse(context: Context, handler: Handler?, msg: Message): Boolean {
        val jsonResult = msg.obj as JSONObject?
        Thread { processBackupGetData(jsonResult, context, handler) }.start()
        return false
    }

    /**
     * Reads the local backup text from the controller. A null context, a null controller or empty
     * text skips the network entirely.
     */
    fun backupPostData(context: Context?, auto: Boolean, handler: Handler?) {
        var dataBackup: String? = null
        val backupController = getBackupController(context)
        if (backupController != null) {
            dataBackup = backupController.jsonBackup
        }
        if (dataBackup != null && !dataBackup.equals("")) {
            // Building param
            val bodyBuilder: FormBody.Builder = FormBody.Builder()
            bodyBuilder.add("data", dataBackup)
            // the same app id that backup/get-data asks with (ApiUrl.getUrlBackupGetData)
            bodyBuilder.add("app_id", context?.packageName ?: "")
            // Must match the version backupGetData asks for, or a later download may not find this
            // upload.
            bodyBuilder.add("version", getDataBackupVersion())
            val responseHandler = Handler { message: Message -> handleBackupPostResponse(context, handler, message) }
            val url: String = ApiUrl.getUrlBackupPostData(userData.accessToken)
            Thread { executeBackupPost(responseHandler, url, bodyBuilder) }.start()
        } else {
            // With nothing to upload, the caller is told arg1 200, the same code as a successful
            // upload. This message is sent at once from the calling thread.
            val msgResult = Message()
            msgResult.arg1 = 200
            handler?.sendMessage(msgResult)
        }
    }

    /**
     * Returns at once; the logout request and the handler's reply come from a new Thread.
     */
    fun logout(handler: Handler?) {
        Thread { performLogout(handler) }.start()
    }

    /**
     * Handles a signup reply the same way as a login reply but stores only the id and tokens, not
     * the profile. userStatus ends at 1 only when status is 1 and "data" is present.
     */
    private fun onSignupResponse(handler: Handler, message: Message): Boolean {
        val jsonResult = message.obj as JSONObject?
        userData.userStatus = 2

        if (jsonResult != null) {
            try {
                if (jsonResult.optInt(JSON_KEY_LOGIN_RESULT_STATUS) == REQUESS_SUCCESS) {
                    val jsonData: JSONObject? = jsonResult.optJSONObject(JSON_KEY_LOGIN_RESULT_DATA)
                    // user_id is read as a number and turned into text: 42 or "42" gives "42", and
                    // a non-numeric or missing id gives "0".
                    userData.userId = "" + jsonData!!.optInt(JSON_KEY_LOGIN_RESULT_USER_ID)
                    userData.expiresTokenDate = jsonData.optInt(JSON_KEY_LOGIN_RESULT_EXPIRES_TOKEN_DATE)
                    userData.accessToken = jsonData.optString(JSON_KEY_LOGIN_RESULT_ACCESS_TOKEN)
                    userData.refreshToken = jsonData.optString(JSON_KEY_LOGIN_RESULT_REFRESH_TOKEN)
                    userData.userStatus = 1
                }
            } catch (ex: Exception) {
                ex.toString()
            }
        }
        handler.sendEmptyMessage(REQUESS_FAIL)
        return false // return false để không chặn các handle khác
    }

    /**
     * Runs on a worker thread. The logout URL embeds the token userData holds at this moment.
     */
    private fun performLogout(handler: Handler?) {
        Constants.sendResult(handler, ApiUrl.getUrlLogout(userData.accessToken))
    }

    /**
     * Runs on the Looper thread of the Handler made in loginKalaSocial. The reply is always a
     * JSONObject from executeSocialLogin, and its status key is 0 unless the server's own body was
     * parsed.
     */
    private fun onLoginKalaSocialResponse(handler: Handler?, message: Message): Boolean {
        val jsonResult = message.obj as JSONObject?
        userData.userStatus = 2
        if (jsonResult != null) {
            try {
                if (jsonResult.optInt(JSON_KEY_LOGIN_RESULT_STATUS) == REQUESS_SUCCESS) {
                    val jsonData: JSONObject? = jsonResult.optJSONObject(JSON_KEY_LOGIN_RESULT_DATA)
                    // The tokens and userId below are written before the profile fields. A missing
                    // "profile" throws at the !! after the tokens are set, and a missing birthday
                    // or star throws later, so userData can end up with new tokens but userStatus
                    // 2.
                    val jsonProfile: JSONObject? = jsonData!!.optJSONObject(JSON_KEY_LOGIN_RESULT_PROFILE)
                    userData.expiresTokenDate = jsonData.optInt(JSON_KEY_LOGIN_RESULT_EXPIRES_TOKEN_DATE)
                    userData.accessToken = jsonData.optString(JSON_KEY_LOGIN_RESULT_ACCESS_TOKEN)
                    userData.refreshToken = jsonData.optString(JSON_KEY_LOGIN_RESULT_REFRESH_TOKEN)
                    userData.userId = jsonProfile!!.optString(JSON_KEY_LOGIN_RESULT_USER_ID)

                    userData.coin = jsonProfile.optInt("coin")
                    userData.birthday = int2DateString(jsonProfile.getLong(JSON_KEY_LOGIN_BIRTHDAY))
                    userData.star = jsonProfile.getDouble(JSON_KEY_LOGIN_STAR)
                    userData.fullname = jsonProfile.optString(JSON_KEY_LOGIN_FULL_NAME)
                    userData.location = jsonProfile.optString(JSON_KEY_LOGIN_LOCALTION)
                    userData.mobile = jsonProfile.optString(JSON_KEY_LOGIN_MOBILE)
                    userData.gender = jsonProfile.optInt(JSON_KEY_LOGIN_GENDER)
                    userData.avatarLink = jsonProfile.optString(JSON_KEY_LOGIN_IMAGE)
                    userData.userStatus = 1
                }
                jsonResult.toString()
            } catch (ex: Exception) {
                ex.toString()
            }
        }
        // Sends what 0 whatever the outcome; the receiver reads userData.userStatus, which is 1
        // only if every field above was read.
        handler?.sendEmptyMessage(REQUESS_FAIL)
        return false // return false để không chặn các handle khác
    }

    /**
     * Runs on its own thread and always sends exactly one Message. arg1 is 200 when a restore
     * happened and 1 otherwise, including a null reply.
     */
    private fun processBackupGetData(jsonObject: JSONObject?, context: Context, handler: Handler?) {
        val msgResult = Message()
        msgResult.arg1 = 1
        if (jsonObject != null) {
            val resultStatus: Int = jsonObject.optInt(JSON_KEY_LOGIN_RESULT_STATUS)
            // A missing status reads as 0 and is treated as a failure. obj then carries the
            // server's "message", or "" when it has none.
            if (resultStatus == REQUESS_FAIL) {
                msgResult.obj = jsonObject.optString("message")
            } else {
                // Any status other than 0 goes here; without a "data" object nothing is restored
                // and arg1 stays 1.
                val data: JSONObject? = jsonObject.optJSONObject("data")
                data?.let {
                    val backupData: String = data.optString("data")
                    val backupController: BaseBackupController? = getBackupController(context)
                    // getBackupController returns a controller for any non-null context, so the
                    // !! below only throws for a null context.
                    val practiceValueFromLocal: Int = backupController!!.practiceValueFromLocal
                    val practiceValueFromJson: Int = backupController.getPracticeValueFromJson(backupData)
                    // The server copy is restored when nothing is stored locally or it holds a
                    // higher value. Local 0 with server 0 restores, local 5 with server 8
                    // restores, and local 8 with server 5 keeps the local data.
                    if (practiceValueFromLocal == 0 || practiceValueFromLocal < practiceValueFromJson) {
                        // The time comes from the top-level "updated" field, not from "data", and
                        // is 0 when absent.
                        val updateTime: Long = jsonObject.optLong("updated")
                        backupController.restore(backupData, updateTime)
                        msgResult.arg1 = 200
                    }
                }
            }
        }
        handler?.sendMessage(msgResult)
    }

    companion object {
        const val TAG: String = "User_Data"
        const val REQUESS_SUCCESS: Int = 1
        /**
         * Used both as the failure status in replies and as the what code of every login and
         * signup notification.
         */
        private const val REQUESS_FAIL: Int = 0
        private const val JSON_KEY_LOGIN_RESULT_STATUS: String = "status"
        private const val JSON_KEY_LOGIN_RESULT_DATA: String = "data"
        private const val JSON_KEY_LOGIN_RESULT_PROFILE: String = "profile"
        private const val JSON_KEY_LOGIN_RESULT_EXPIRES_TOKEN_DATE: String = "expires_in"
        private const val JSON_KEY_LOGIN_RESULT_ACCESS_TOKEN: String = "access_token"
        private const val JSON_KEY_LOGIN_RESULT_REFRESH_TOKEN: String = "refresh_token"
        private const val JSON_KEY_LOGIN_RESULT_USER_ID: String = "user_id"
        private const val JSON_KEY_LOGIN_PROVIDER: String = "provider"
        private const val JSON_KEY_LOGIN_IMAGE: String = "image"
        private const val JSON_KEY_LOGIN_GENDER: String = "gender"
        private const val JSON_KEY_LOGIN_FULL_NAME: String = "full_name"
        private const val JSON_KEY_LOGIN_EMAIL: String = "email"
        private const val JSON_KEY_LOGIN_PROVIDER_ID: String = "provider_id"
        private const val JSON_KEY_LOGIN_MOBILE: String = "mobile"
        private const val JSON_KEY_LOGIN_LOCALTION: String = "location"
        private const val JSON_KEY_LOGIN_BIRTHDAY: String = "birthday"
        private const val JSON_KEY_LOGIN_LANGUAGE: String = "language"
        private const val JSON_KEY_LOGIN_PASSWORD: String = "password"
        private const val JSON_KEY_LOGIN_STAR: String = "star"
        private const val CREDENTIALS_USERNAME: String = "android"
        /**
         * Maps 2 to "google", 1 to "facebook" and any other value to "other".
         */
        private fun getProvider(providerType: Int): String {
            when (providerType) {
                2 -> {
                    return "google"
                }
                1 -> {
                    return "facebook"
                }
                else -> {}
            }
            return "other"
        }

        /**
         * Parses a date with the pattern AppUtils gives for the default locale and returns epoch
         * milliseconds. Null, blank (for example "  ") or unparseable text all give 0, the same
         * value int2DateString turns back into "".
         */
        @JvmStatic
        fun stringDate2Int(date: String?): Long {
            if (date != null && !date.trim { it <= ' ' }.equals("")) {
                try {
                    return SimpleDateFormat(AppUtils.getDateFormatPattern(Locale.getDefault()), Locale.getDefault()).parse(date)!!.time
                } catch (ex: Exception) {
                    ex.toString()
                    return 0
                }
            }
            return 0
        }

        /**
         * Treats time as epoch milliseconds. 0 gives "", so a missing birthday shows as empty
         * rather than as the epoch date.
         */
        private fun int2DateString(time: Long): String {
            if (time == 0L) return ""
            val date = Date(time)
            return SimpleDateFormat(AppUtils.getDateFormatPattern(Locale.getDefault()), Locale.getDefault()).format(date)
        }

        /**
         * The match is exact and case-sensitive: "male" gives 0, "female" 1, "other" 2, and "Male"
         * or "" gives -1.
         */
        @JvmStatic
        fun getGenderId(gender: String): Int {
            return if (gender.equals("male")) {
                0
            } else if (gender.equals("female")) {
                1
            } else if (gender.equals("other")) {
                2
            } else {
                -1
            }
        }

        /**
         * Runs on the worker thread started by loginKalaSocial. It always sends exactly one
         * JSONObject to handler when handler is non-null: the server's parsed body, or a default
         * object with status 0 and a message.
         */
        private fun executeSocialLogin(handler: Handler?, username: String, password: String, body: FormBody.Builder) {
            val requestBody = body.build()
            requestBody.toString()
            val builder: OkHttpClient.Builder = OkHttpClient.Builder()
            builder.addInterceptor(UserAgentInterceptor(1))
            builder.connectTimeout(HttpTimeouts.timeoutMillis().toLong(), TimeUnit.MILLISECONDS)
            builder.readTimeout(HttpTimeouts.timeoutMillis().toLong(), TimeUnit.MILLISECONDS)
            builder.writeTimeout(HttpTimeouts.timeoutMillis().toLong(), TimeUnit.MILLISECONDS)
            val client = builder.build()
            // The User-Agent set below is chosen by the current millisecond modulo the list size;
            // with 4 entries and a clock of 1003, index 3 is used.
            val requestBuilder: Request.Builder = Request.Builder()
            // Thêm url
            requestBuilder.url(WebHosts.resolve(ApiUrl.URL_LOGIN_SOCIAL))
            // Thêm header
            requestBuilder.header("User-Agent",
                    UserAgents.VALUES[System.currentTimeMillis().rem(UserAgents.VALUES.size).toInt()])
            requestBuilder.header("Accept", "application/json")
            requestBuilder.header("Content-Type", "application/json")

            // Basic auth is added only for a non-empty username: "a" with "b" encodes "a:b" as
            // ISO-8859-1 and base64, giving "Basic YTpi".
            if (!username.equals("")) {
                val valueToEncode = "$username:$password"
                val basicAuthHeader = "Basic " + valueToEncode.encode(StandardCharsets.ISO_8859_1).base64()
                requestBuilder.header("Authorization", basicAuthHeader)
            }
            requestBuilder.method("POST", requestBody)

            // This default, with status 0 and code 201, is what the callback sees when the
            // server's body is not used, so every such outcome reads as failure.
            var jsonResult: JSONObject = JSONObject()
            try {
                jsonResult.put("code", 201)
                jsonResult.put("updated", 0) // server update time
                jsonResult.put("status", 0)
            } catch (extraEx: JSONException) {
                extraEx.printStackTrace()
            }
            val request: Request = requestBuilder.build()
            val call = client.newCall(request)
            var message: String? = null
            // When the body was parsed, the response is sent on as it is
            var parsed = false
            try {
                val response: Response = call.execute()
                val resultCode: Int = response.code
                // Only 200 and 400 bodies are parsed, so a JSON error body sent with a 400 status
                // reaches the callback unchanged.
                if (resultCode == 200 || resultCode == 400) {
                    val body: String = response.body!!.string()
                    try {
                        jsonResult = JSONObject(body)
                        parsed = true
                    } catch (ex: JSONException) {
                        message = ex.message
                    }
                } else {
                    // Any other status reports "empty", except 500, which is reported as "Internal
                    // Server Error" just below.
                    message = "empty"
                }
                if (!parsed) {
                    if (resultCode == 500) {
                        message = "Internal Server Error"
                    }
                    // The response is closed here only when unparsed; on the parsed path string()
                    // has already read and closed the body.
                    response.close()
                }
            } catch (e: IOException) {
                message = e.message
            }
            if (!parsed) {
                try {
                    // An IOException without a message leaves message null, and putting null
                    // removes the key, so the reply then has no "message" at all.
                    jsonResult.put("message", message)
                } catch (extraEx: JSONException) {
                    extraEx.printStackTrace()
                }
            }
            if (handler != null) {
                val msgResult = handler.obtainMessage()
                msgResult.obj = jsonResult
                msgResult.sendToTarget()
            }
            jsonResult.toString()
        }

        /**
         * Java sees this as sendBackupPost. It follows the same request and status handling as
         * executeSocialLogin, without Basic auth. When url is null no request is made and handler
         * gets no message.
         */
        @JvmStatic
        @JvmName("sendBackupPost")
        fun executeBackupPost(handler: Handler?, url: String?, bodyBuilder: FormBody.Builder) {
            val body = bodyBuilder.build()
            if (url != null) {
                body.toString()
                val builder: OkHttpClient.Builder = OkHttpClient.Builder()
                builder.addInterceptor(UserAgentInterceptor(1))
                builder.connectTimeout(HttpTimeouts.timeoutMillis().toLong(), TimeUnit.MILLISECONDS)
                builder.readTimeout(HttpTimeouts.timeoutMillis().toLong(), TimeUnit.MILLISECONDS)
                builder.writeTimeout(HttpTimeouts.timeoutMillis().toLong(), TimeUnit.MILLISECONDS)
                val client = builder.build()
                val requestBuilder: Request.Builder = Request.Builder()
                // Thêm url
                requestBuilder.url(WebHosts.resolve(url))
                // Thêm header
                requestBuilder.header("User-Agent",
                        UserAgents.VALUES[System.currentTimeMillis().rem(UserAgents.VALUES.size).toInt()])
                requestBuilder.header("Accept", "application/json")
                requestBuilder.header("Content-Type", "application/json")
                requestBuilder.method("POST", body)
                var jsonResult: JSONObject = JSONObject()
                try {
                    jsonResult.put("code", 201)
                    jsonResult.put("updated", 0) // server update time
                    jsonResult.put("status", 0)
                } catch (extraEx: JSONException) {
                    extraEx.printStackTrace()
                }
                val request: Request = requestBuilder.build()
                val call = client.newCall(request)
                var message: String? = null
                // When the body was parsed, the response is sent on as it is
                var parsed = false
                try {
                    val response: Response = call.execute()
                    val resultCode: Int = response.code
                    if (resultCode == 200 || resultCode == 400) {
                        val body: String = response.body!!.string()
                        try {
                            jsonResult = JSONObject(body)
                            parsed = true
                        } catch (ex: JSONException) {
                            message = ex.message
                        }
                    } else {
                        message = "empty"
                    }
                    if (!parsed) {
                        if (resultCode == 500) {
                            message = "Internal Server Error"
                        }
                        response.close()
                    }
                } catch (e: IOException) {
                    message = e.message
                }
                if (!parsed) {
                    try {
                        jsonResult.put("message", message)
                    } catch (extraEx: JSONException) {
                        extraEx.printStackTrace()
                    }
                }
                if (handler != null) {
                    val msgResult = handler.obtainMessage()
                    msgResult.obj = jsonResult
                    msgResult.sendToTarget()
                }
                jsonResult.toString()
            }
        }

        /**
         * Runs on the worker thread. It hands the download URL and the Handler from backupGetData
         * to Constants.sendResult.
         */
        private fun sendBackupResult(handler: Handler, url: String) {
            Constants.sendResult(handler, url)
        }

        /**
         * Java sees this as onBackupPostResponse. It answers with arg1 200 and records the time
         * only when the reply's status is 1. Otherwise arg1 stays 1 and obj carries the server's
         * message, or "" when it has none.
         */
        @JvmStatic
        @JvmName("onBackupPostResponse")
        fun handleBackupPostResponse(context: Context?, handler: Handler?, message: Message): Boolean {
            val msgResult = Message()
            msgResult.arg1 = 1
            val msg: Any? = message.obj
            if (msg != null) {
                val jsonResult = msg as JSONObject?
                val resultStatus: Int = jsonResult!!.optInt(JSON_KEY_LOGIN_RESULT_STATUS)
                if (resultStatus == 1) {
                    msgResult.arg1 = 200
                    // Stores the device's clock at the time this reply is handled under
                    // BACKUP_TIME, not a server time. commit writes synchronously on the Looper
                    // thread running this callback.
                    val shared = context!!.getSharedPreferences("MY_REF", Context.MODE_PRIVATE)
                    val timeBackup = System.currentTimeMillis()
                    val editor = shared.edit()
                    editor.putLong("BACKUP_TIME", timeBackup)
                    editor.commit()
                } else {
                    msgResult.obj = jsonResult.optString("message")
                }
            }
            if (handler != null) {
                handler.sendMessage(msgResult)
            }
            return false // return false để không chặn các handle khác
        }
    }
}
