/*
 * Stores the signed-in user as one JSON string in the private "user" preferences file, and reads
 * it back through Gson.
 */
package com.eltetix.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltetix.entity.UserBeen;
import com.google.gson.Gson;

public class UserManager {
    private final SharedPreferences preferences;

    public UserManager(Context context) {
        preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public UserBeen getUser() {
        // With nothing saved, the default "{}" parses to a UserBeen with id 0, so getUserId then
        // gives 0.
        return new Gson().fromJson(preferences.getString("user", "{}"), UserBeen.class);
    }

    public int getUserId() {
        return getUser().id;
    }

    public void saveUser(UserBeen user) {
        preferences.edit().putString("user", new Gson().toJson(user)).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }
}
