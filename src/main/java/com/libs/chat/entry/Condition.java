/*
 * Holds a chat match condition: level, gender, age range, type, member, country and language. It
 * can be built with defaults, from a JSON string, or from explicit values, and toJsonString writes
 * it back with Gson. Gson names each key after its field, which is the same key the JSON
 * constructor reads, so its output parses back into the same values.
 */
package com.libs.chat.entry;

import com.google.gson.Gson;

import org.json.JSONObject;

public class Condition {
    /**
     * These fields are package-private, but Gson still serializes them by reflection. Renaming one
     * changes its JSON key, so the key the JSON constructor looks up has to change with it.
     */
    int condition_level;
    int condition_gender;
    int condition_age_min;
    int condition_age_max;
    int condition_type;
    int condition_member;
    int condition_country;
    String condition_language;

    /**
     * Defaults are gender 2, age 1 to 100 and language any; every other field is 0.
     */
    public Condition() {
        this.condition_level = 0;
        this.condition_gender = 2;
        this.condition_age_min = 1;
        this.condition_age_max = 100;
        this.condition_type = 0;
        this.condition_member = 0;
        this.condition_country = 0;
        this.condition_language = "any";
    }

    /**
     * Starts from the same defaults, then overwrites each field whose key is present with a usable
     * type. Example: {"condition_gender":0,"condition_age_max":"x"} gives gender 0, keeps age max
     * at 100 because getInt throws on "x", and leaves country at 0. Text that is not a JSON object
     * keeps every default.
     */
    public Condition(String conditionJson) {
        this.condition_level = 0;
        this.condition_gender = 2;
        this.condition_age_min = 1;
        this.condition_age_max = 100;
        this.condition_type = 0;
        this.condition_member = 0;
        this.condition_country = 0;
        this.condition_language = "any";
        try {
            JSONObject json = new JSONObject(conditionJson);
            try {
                this.condition_level = json.getInt("condition_level");
            } catch (Exception ignored) {
            }
            try {
                this.condition_gender = json.getInt("condition_gender");
            } catch (Exception ignored) {
            }
            try {
                this.condition_age_min = json.getInt("condition_age_min");
            } catch (Exception ignored) {
            }
            try {
                this.condition_age_max = json.getInt("condition_age_max");
            } catch (Exception ignored) {
            }
            try {
                this.condition_type = json.getInt("condition_type");
            } catch (Exception ignored) {
            }
            try {
                this.condition_language = json.getString("condition_language");
            } catch (Exception ignored) {
            }
            try {
                this.condition_member = json.getInt("condition_member");
            } catch (Exception ignored) {
            }
            // Unlike the fields above, country has no inner try. A missing or bad value jumps to
            // the outer catch, which loses nothing only because this field is read last.
            this.condition_country = json.getInt("condition_country");
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores the arguments as given, with no range check. A null language stays null.
     */
    public Condition(int condition_level, int condition_gender, int condition_age_min, int condition_age_max, int condition_type, String condition_language, int condition_member, int condition_country) {
        // the maximum age is taken from its argument
        this.condition_age_max = condition_age_max;
        this.condition_level = condition_level;
        this.condition_gender = condition_gender;
        this.condition_age_min = condition_age_min;
        this.condition_type = condition_type;
        this.condition_language = condition_language;
        this.condition_member = condition_member;
        this.condition_country = condition_country;
    }

    public int getCondition_level() {
        return this.condition_level;
    }

    public int getCondition_gender() {
        return this.condition_gender;
    }

    public int getCondition_age_min() {
        return this.condition_age_min;
    }

    public int getCondition_age_max() {
        return this.condition_age_max;
    }

    public int getCondition_type() {
        return this.condition_type;
    }

    public String getCondition_language() {
        return this.condition_language;
    }

    public int getCondition_country() {
        return this.condition_country;
    }

    public int getCondition_member() {
        return this.condition_member;
    }

    public void setCondition_level(int condition_level) {
        this.condition_level = condition_level;
    }

    public void setCondition_gender(int condition_gender) {
        this.condition_gender = condition_gender;
    }

    public void setCondition_age_min(int condition_age_min) {
        this.condition_age_min = condition_age_min;
    }

    public void setCondition_age_max(int condition_age_max) {
        this.condition_age_max = condition_age_max;
    }

    public void setCondition_type(int condition_type) {
        this.condition_type = condition_type;
    }

    public void setCondition_language(String condition_language) {
        this.condition_language = condition_language;
    }

    public void setCondition_member(int condition_member) {
        this.condition_member = condition_member;
    }

    public void setCondition_country(int condition_country) {
        this.condition_country = condition_country;
    }

    /**
     * Builds a new Gson on each call. A null condition_language is left out of the output, so the
     * JSON constructor reads it back as any.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
