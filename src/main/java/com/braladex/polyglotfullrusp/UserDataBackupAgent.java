/*
 * Converts every user's lesson progress to a JSON document, and merges such a document back into
 * the database. The format is {"version":1,"users":[{"name":base64
 * UTF-8,"data":[{"id":n,"score":{...}}]}]}. On restore, each user is found by name or created, and
 * each lesson score is merged into the stored progress; only lessons whose merge reports a change
 * are written back. Failures are printed and reported as null or false.
 */
package com.braladex.polyglotfullrusp;

import android.app.backup.BackupAgent;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.user.LessonProgress;
import app.user.User;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserDataBackupAgent extends BackupAgent {

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) {
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) {
    }

    /**
     * Returns null if reading the users or building the JSON throws.
     */
    public static JSONObject buildBackup() {
        try {
            ArrayList<User> users = Program.database.getAllUsers();

            JSONArray usersData = new JSONArray();
            for (User user : users)
                usersData.put(userToJson(user));

            JSONObject result = new JSONObject();
            result.put("version", 1);
            result.put("users", usersData);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks lessons 1 to 16 inclusive. A lesson is exported only when its progress JSON has a
     * non-empty "buf"; optString returns "" when the key is missing. For example, a user with
     * progress only in lessons 2 and 5 gets two entries, with ids 2 and 5.
     */
    public static JSONObject userToJson(User user) {
        try {
            JSONArray data = new JSONArray();
            for (int i = 1; i <= 16; i++) {
                LessonProgress progress = Program.database.getOrCreateLessonInfo(user.id, i);
                JSONObject score = new JSONObject();
                JSONObject json = progress.toJson();
                String s = json.optString("buf");
                if (!TextUtils.isEmpty(s)) {
                    score.put("id", i);
                    score.put("score", json);
                    data.put(score);
                }
            }

            JSONObject json = new JSONObject();
            // NO_WRAP keeps line breaks out of the encoded name. The DEFAULT flag used when
            // decoding accepts this form.
            json.put("name", Base64.encodeToString(user.name.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            json.put("data", data);

            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true when at least one user had some lesson changed. A missing "users" array gives
     * false. restoreUser catches its own errors, so one bad user does not stop the others.
     */
    public static boolean restoreBackup(JSONObject json) {
        if (json == null)
            return false;
        boolean any = false;
        try {
            JSONArray users = json.getJSONArray("users");
            for (int i = 0; i < users.length(); i++)
                if (restoreUser(users.getJSONObject(i)))
                    any = true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return any;
    }

    /**
     * Progress merged before an exception stays saved, and the return value still reports it.
     */
    public static boolean restoreUser(JSONObject json) {
        boolean any = false;
        try {
            String name = new String(Base64.decode(json.getString("name"), Base64.DEFAULT), StandardCharsets.UTF_8);
            User user = Program.database.getUserByName(name);
            if (user == null)
                user = Program.database.addUser(name);
            Log.d("OnLoaded", "user name = " + name);
            JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject lesson = data.getJSONObject(i);
                int id = lesson.getInt("id");
                LessonProgress progress = Program.database.getOrCreateLessonInfo(user.id, id);
                // Writes only when mergeJson reports that the stored progress changed.
                if (progress.mergeJson(lesson.getJSONObject("score"))) {
                    Program.database.updateLessonInfo(user.id, id, progress);
                    any = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return any;
    }
}
