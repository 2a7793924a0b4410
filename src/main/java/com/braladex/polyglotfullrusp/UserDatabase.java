/*
 * SQLite store for users, per-lesson progress and per-word ratings, kept in the tables `Users`,
 * `LessonInfo` and `WordStat`. `DbHelper` creates the schema and, at version 2, adds `WordStat` to
 * older databases. The two read methods for lesson and word data insert a default row when none
 * exists, so the matching update methods, which only update, affect nothing unless that read ran
 * first. Every method opens its database through the shared helper.
 */
package com.braladex.polyglotfullrusp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import grammar.DictionaryKey;
import app.user.LessonProgress;
import app.user.User;

import java.util.ArrayList;

public class UserDatabase {

    private DbHelper helper;

    UserDatabase(Context context, String dbName) {
        // The helper opens the named database at schema version 2.
        helper = new DbHelper(context, dbName);
    }

    User addUser(String name)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Name", name);
        // `SQLiteDatabase.insert` returns -1 on failure, which is reported to the caller as null.
        long id = db.insert("Users", null, cv);
        if (id == -1)
            return null;

        User u = new User();
        u.id = (int)id;
        u.name = name;
        return u;
    }

    void deleteUser(int userId)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Only the `Users` row is removed; `LessonInfo` and `WordStat` rows keyed by this user id
        // are left as they are.
        db.delete("Users", "Id = ?", new String[] { Integer.toString(userId) });
    }

    /**
     * When a row exists it is copied into a new `LessonProgress`. Otherwise a row with zero
     * counters and the default rating blob is inserted, and the freshly constructed
     * `LessonProgress` is returned as it is.
     */
    LessonProgress getOrCreateLessonInfo(int userId, int lessonId) throws Exception {
        LessonProgress lp = new LessonProgress();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.query("LessonInfo", null, "UserId = ? and LessonId = ?",
                new String[] { Integer.toString(userId), Integer.toString(lessonId) }, null, null, null);
        try {
            if (c.moveToFirst()) {
                int idIndex = c.getColumnIndex("Id");
                int statusIndex = c.getColumnIndex("Status");
                int totalGoodIndex = c.getColumnIndex("TotalGood");
                int totalBadIndex = c.getColumnIndex("TotalBad");
                int ratingSummaryIndex = c.getColumnIndex("RatingSummary");
                int ratingIndex = c.getColumnIndex("Rating");
                lp.id = c.getInt(idIndex);
                lp.status = c.getInt(statusIndex);
                lp.totalGood = c.getInt(totalGoodIndex);
                lp.totalBad = c.getInt(totalBadIndex);
                lp.ratingSummary = c.getDouble(ratingSummaryIndex);
                // The `Rating` blob is decoded by `LessonProgress.setRating`.
                lp.setRating(c.getBlob(ratingIndex));
            }
            else {
                ContentValues cv = new ContentValues();
                cv.put("UserId", userId);
                cv.put("LessonId", lessonId);
                cv.put("Status", 0);
                cv.put("TotalGood", 0);         // by default
                cv.put("TotalBad", 0);          // by default
                cv.put("RatingSummary", 0.0);  // by default
                // The blob comes from a fresh object's `getRating`, so the stored default is in
                // the same format that `setRating` reads back.
                cv.put("Rating", lp.getRating());           // by default
                db.insert("LessonInfo", null, cv);
            }
        } finally {
            // The cursor is closed in `finally`, so it is released on every path, including a
            // thrown exception.
            c.close();
        }
        return lp;
    }

    /**
     * Returns null when no user has this id.
     */
    User getUserById(int userId)  {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query("Users", null, "Id = ?", new String[] { Integer.toString(userId) }, null, null, null);
        try {
            if (c.moveToFirst()) {
                int idIndex = c.getColumnIndex("Id");
                int nameIndex = c.getColumnIndex("Name");
                User u = new User();
                u.id = c.getInt(idIndex);
                u.name = c.getString(nameIndex);
                return u;
            }
        } finally {
            c.close();
        }
        return null;
    }

    /**
     * When several users share a name, the first row the query returns is used.
     */
    User getUserByName(String name)  {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query("Users", null, "Name = ?", new String[] { name }, null, null, null);
        try {
            if (c.moveToFirst()) {
                int idIndex = c.getColumnIndex("Id");
                int nameIndex = c.getColumnIndex("Name");
                User u = new User();
                u.id = c.getInt(idIndex);
                u.name = c.getString(nameIndex);
                return u;
            }
        } finally {
            c.close();
        }
        return null;
    }

    /**
     * Returns null, not an empty list, when the table has no rows.
     */
    ArrayList<User> getAllUsers()  {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.query("Users", null, null, null, null, null, null);
        ArrayList<User> users = new ArrayList<>();
        try {
            if (!c.moveToFirst())
                return null;

            do {
                int idIndex = c.getColumnIndex("Id");
                int nameIndex = c.getColumnIndex("Name");
                User u = new User();
                u.id = c.getInt(idIndex);
                u.name = c.getString(nameIndex);
                users.add(u);
            } while (c.moveToNext());
        } finally {
            c.close();
        }
        return users;
    }

    /**
     * Matches on user and lesson id. If no row exists, nothing is written, so
     * `getOrCreateLessonInfo` must have created it first. `UserId` is rewritten with the same
     * value it already has.
     */
    void updateLessonInfo(int userId, int lessonId, LessonProgress lp) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("UserId", userId);
        cv.put("Status", lp.status);
        cv.put("TotalGood", lp.totalGood);
        cv.put("TotalBad", lp.totalBad);
        cv.put("RatingSummary", lp.ratingSummary);
        cv.put("Rating", lp.getRating());
        db.update("LessonInfo", cv, "UserId = ? and LessonId = ?",
                new String[] { Integer.toString(userId), Integer.toString(lessonId) });
    }

    /**
     * Returns the stored rating, or inserts the word with rating 0 and returns 0. If the query
     * throws `SQLiteException`, the `WordStat` table is created and 0 is returned without
     * inserting a row; a later call then creates it.
     */
    int getWordRating(int userId, int lessonId, int dictionaryId, String word) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] args= { Integer.toString(userId), Integer.toString(lessonId), Integer.toString(dictionaryId), word };
        try {
            Cursor c = db.query("WordStat", new String[] { "Rating" }, "UserId=? and LessonId=? and SubdictionaryId=? and Word=?",
                    args, null, null, null);
            try {
                if (c.moveToFirst()) {
                    // Index 0 refers to the single projected column, `Rating`.
                    return c.getInt(0);
                }
                ContentValues cv = new ContentValues();
                cv.put("UserId", userId);
                cv.put("LessonId", lessonId);
                cv.put("SubdictionaryId", dictionaryId);
                cv.put("Word", word);
                cv.put("Rating", 0);
                db.insert("WordStat", null, cv);
            } finally {
                c.close();
            }
        } catch(SQLiteException e) {
            // table is not yet created
            helper.createWordStatTable(db);
        }
        return 0;
    }

    /**
     * Only updates; a word with no row yet is unaffected, so `getWordRating` must run first.
     */
    public void setWordRating(int userId, int lessonId, int dictionaryId, String word, int rating) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Rating", rating);
        db.update("WordStat", cv, "UserId=? and LessonId=? and SubdictionaryId=? and Word=?",
                new String[] { Integer.toString(userId), Integer.toString(lessonId), Integer.toString(dictionaryId), word });
    }

    class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context, String dbName) {
            // Opening a version-1 database makes `SQLiteOpenHelper` call `onUpgrade`.
            super(context, dbName, null, 2);
        }

        private void createWordStatTable(SQLiteDatabase db) {
            // Uses `if not exists`, so both the upgrade path and `getWordRating` can call it on a
            // database that already has the table. The index covers the four columns used in every
            // `WordStat` lookup.
            db.execSQL("create table if not exists WordStat ("
                    + "Id integer primary key autoincrement,"
                    + "UserId integer,"
                    + "LessonId integer,"
                    + "SubdictionaryId integer,"
                    + "Word text,"
                    + "Rating integer);");
            db.execSQL("create index if not exists WordStatIndex on WordStat(UserId, LessonId, SubdictionaryId, Word);");
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.d("DbHelper", "onCreate");
            db.execSQL("create table Users ("
                    + "Id integer primary key autoincrement,"
                    + "Name text);");

            ContentValues cv = new ContentValues();
            // A guest user is created with the database; its name is Russian only for the Russian
            // locale.
            String guestName = Program.getLocale() == DictionaryKey.Rus ? "Гость" : "Guest";
            cv.put("Name", guestName);
            db.insert("Users", null, cv);

            db.execSQL("create table LessonInfo ("
                    + "Id integer primary key autoincrement,"
                    + "UserId integer,"
                    + "LessonId integer,"
                    + "Status integer,"
                    + "TotalGood integer,"
                    + "TotalBad integer,"
                    + "RatingSummary double,"
                    + "Rating blob);");

            createWordStatTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Version 2 is the only step: older databases gain `WordStat` and keep their other
            // tables.
            if (oldVersion < 2)
                createWordStatTable(db);
        }
    }

}
