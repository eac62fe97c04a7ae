/*
 * Builds the account and backup endpoint URLs from one base address. Fixed paths are joined to the
 * base, and each getter appends the caller's token as an access_token query parameter, so
 * getUrlGetCoin("abc") ends in "user/get-coin?access_token=abc".
 */
package com.libs.entry_account;

import java.net.URLEncoder;

/**
 * Lưu các url
 */
public class ApiUrl {
    /**
     * Ends with a slash, so each path below is appended without adding one.
     */
    private static final String DOMAIN = "https://api.wordbook.example/v2/";
    public static final String URL_LOGIN_SOCIAL = DOMAIN + "user/social";
    public static final String URL_LOGIN_NORMAL = DOMAIN + "user/login";
    public static final String URL_SIGUP = DOMAIN + "user/signup";
    public static final String URL_GET_COIN = DOMAIN + "user/get-coin";
    public static final String URL_POST_COIN = DOMAIN + "user/post-coin";
    public static final String URL_GET_DATA = DOMAIN + "user/get-data";
    public static final String URL_POST_AVATAR = DOMAIN + "user/upload-avatar";
    public static final String URL_POST_DATA = DOMAIN + "user/post-data";
    public static final String URL_LOGOUT = DOMAIN + "user/logout";

    /**
     * Backup endpoints share the base with the user endpoints but sit under "backup/".
     */
    public static final String URL_BACKUP_GET_DATA = DOMAIN + "backup/get-data";
    public static final String URL_BACKUP_POST_DATA = DOMAIN + "backup/post-data";

    public static String getUrlPostAvatar(String token) {
        return URL_POST_AVATAR + "?access_token=" + token;
    }

    public static String getUrlGetCoin(String token) {
        return URL_GET_COIN + "?access_token=" + token;
    }

    public static String getUrlPostCoin(String token) {
        return URL_POST_COIN + "?access_token=" + token;
    }

    public static String getUrlGetData(String token) {
        return URL_GET_DATA + "?access_token=" + token;
    }

    public static String getUrlPostData(String token) {
        return URL_POST_DATA + "?access_token=" + token;
    }

    public static String getUrlLogout(String token) {
        return URL_LOGOUT + "?access_token=" + token;
    }

    //=====url backup
    public static String getUrlBackupGetData(String token, String packageName, String versionName) {
        // Only the package name is URL-encoded, as UTF-8; token and versionName are appended as
        // passed in.
        try {
            return URL_BACKUP_GET_DATA + "?access_token=" + token +
                    "&app_id=" + URLEncoder.encode(packageName, "UTF-8") + "&version=" + versionName;
        } catch (Exception ex) {
            ex.toString();
            return null;
        }
    }

    public static String getUrlBackupPostData(String token) {
        return URL_BACKUP_POST_DATA + "?access_token=" + token;
    }
}
