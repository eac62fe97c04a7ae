/*
 * Holds the profile of the signed-in user in public fields, built either from a social login or
 * from an email and password. The stored profile is read back through ImageLoader, while the
 * signed-in state is a separate boolean in the default shared preferences, so each can be read
 * without the other.
 */
package com.libs.entry_account;

import app.background.ImageLoader;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Lưu thông tin user đang đăng nhập
 */
public class UserData {
    /**
     * Values for providerType; the email and password constructor sets the normal type.
     */
    public static final int PROVIDER_TYPE_FACEBOOK = 1;
    public static final int PROVIDER_TYPE_GOOGLE_PLUS = 2;
    public static final int PROVIDER_TYPE_NORMAL = 3;

    /**
     * Values for userStatus, which starts as logged out.
     */
    public static final int USER_STATUS_LOGIN = 1;
    public static final int USER_STATUS_LOGOUT = 2;

    public static final class Gender {
        public static final int MALE = 0;
        public static final int FEMALE = 1;
        public static final int OTHER = 2;

        private Gender() {

        }
    }

    public String fullname = "";
    public String email = "";
    public int gender = Gender.OTHER; //MALE, FEMALE or OTHER(no gender)
    public String birthday = "";
    public int providerType;
    public String providerId = "";
    public String avatarLink = "";
    public int level = 1;
    public int coin;
    public String userId = "";
    public String location = "";
    public String password = "";
    public String language = "";
    public String mobile = " ";
    public int timeZone = 0;
    public String accessToken = "";
    public String refreshToken = "";
    public int expiresTokenDate = 0;
    public double star = 5;
    public int userStatus = USER_STATUS_LOGOUT;
    public String lastTimeBackup = "";

    /**
     * Casts whatever the loader returns; a null result passes the cast as null, and an object of
     * another type throws ClassCastException.
     */
    public static UserData getUserData(Context context) {
        return (UserData) ImageLoader.loadUserData(context);
    }

    /**
     * Returns false when the key is missing, and also when reading it throws, such as when the key
     * holds a value that is not a boolean.
     */
    public static boolean isLogin(Context ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        try {
            return sp.getBoolean("__PREFS_BOOLEAN_LOG_IN__", false);
        } catch (Exception ex) {
            ex.toString();
            return false;
        }
    }

    /**
     * Builds the large-size Graph profile picture URL with the id inserted as given.
     */
    public static String getFacebookAvatar(String facebookId) {
        return "https://graph.facebook.com/" + facebookId + "/picture?type=large";
    }

    public UserData() {

    }

    /**
     * Fields not passed in, such as tokens, level and userStatus, keep their defaults.
     */
    public UserData(String providerId, String fullname, String email, String birthday, int gender, int providerType, String avatarLink, int coin) {
        this.providerId = providerId;
        this.fullname = fullname;
        this.email = email;
        this.birthday = birthday;
        this.gender = gender;
        this.providerType = providerType;
        this.avatarLink = avatarLink;
        this.coin = coin;
    }

    /**
     * Sets only email, password and providerType; everything else keeps its default.
     */
    public UserData(String email, String password) {
        this.password = password;
        this.email = email;
        this.providerType = PROVIDER_TYPE_NORMAL;
    }
}
