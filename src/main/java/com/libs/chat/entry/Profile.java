/*
 * Holds a chat user's profile: name, avatar, user id, age, gender, level, type, star value and
 * language. It is turned into JSON with Gson and read from JSON with org.json. Field initializers
 * give empty strings and zeros, and the JSON constructor keeps these for any key it cannot read.
 */
package com.libs.chat.entry;

import com.google.gson.Gson;

import org.json.JSONObject;

public class Profile {
    public String profile_language = "";
    public double profile_star = 0.0d;
    public int profile_level = 0;
    public int profile_gender = 0;
    public int profile_age = 0;
    public int profile_type = 0;
    public String profile_avatar = "";
    public String profile_name = "";
    public int profile_userId = 0;
    /**
     * profile_language must not be null, since equals is called on it. An empty language is stored
     * as en, while the other strings are stored as given.
     */
    public Profile(double profile_star, int profile_level, int profile_gender, int profile_age, int profile_type, String profile_avatar, String profile_name, int profile_userId, String profile_language) {
        this.profile_star = profile_star;
        this.profile_level = profile_level;
        this.profile_gender = profile_gender;
        this.profile_age = profile_age;
        this.profile_type = profile_type;
        this.profile_avatar = profile_avatar;
        this.profile_name = profile_name;
        this.profile_userId = profile_userId;
        if (profile_language.equals("")) {
            this.profile_language = "en";
        } else {
            this.profile_language = profile_language;
        }
    }

    /**
     * The field initializers have already run, so each failed read keeps its default. Unlike the
     * other constructor, an empty profile_language here stays empty and does not become en.
     * Example: {"profile_age":30,"profile_star":4} sets age 30 and star 4.0, because getDouble
     * accepts integers, and leaves everything else at its default.
     */
    public Profile(String profile) {
        try {
            JSONObject json = new JSONObject(profile);
            try {
                this.profile_level = json.getInt("profile_level");
            } catch (Exception ignored) {
            }
            try {
                this.profile_star = json.getDouble("profile_star");
            } catch (Exception ignored) {
            }
            try {
                this.profile_gender = json.getInt("profile_gender");
            } catch (Exception ignored) {
            }
            try {
                this.profile_age = json.getInt("profile_age");
            } catch (Exception ignored) {
            }
            try {
                this.profile_type = json.getInt("profile_type");
            } catch (Exception ignored) {
            }
            try {
                this.profile_avatar = json.getString("profile_avatar");
            } catch (Exception ignored) {
            }
            try {
                this.profile_name = json.getString("profile_name");
            } catch (Exception ignored) {
            }
            try {
                this.profile_userId = json.getInt("profile_userId");
            } catch (Exception ignored) {
            }
            // Read last and without its own try, so a missing language falls to the outer catch
            // after the other fields are set, and stays empty.
            this.profile_language = json.getString("profile_language");
        } catch (Exception ignored) {
        }
    }

    /**
     * Gson writes each public field under its own name, the same keys the JSON constructor reads.
     * A null avatar, name or language is left out.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
