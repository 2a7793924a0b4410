package com.braladex.polyglotfullrusp;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

import app.lesson.LessonData;
import app.purchases.PurchaseManager;
import app.user.LessonProgress;
import app.user.User;
import grammar.DictionaryKey;
import logging.Logger;

public class Program extends Application {

    static UserDatabase database;
    private static Context context;
    private static User user;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        database = new UserDatabase(context, "users.db");
        ArrayList<User> users = database.getAllUsers();
        user = users.get(0);
        PurchaseManager.initialize(context, getPackageName());
    }

    public static Context getAppContext() {
        return context;
    }

    public static DictionaryKey getLocale() {
        return "ru".equals(Locale.getDefault().getLanguage()) ? DictionaryKey.Rus : DictionaryKey.Eng;
    }

    private static LessonProgress getProgress(int lessonId) {
        try {
            return database.getOrCreateLessonInfo(user.id, lessonId);
        } catch (Exception e) {
            Logger.e(e);
            return new LessonProgress();
        }
    }

    public static byte[] getLessonData(int lessonId) {
        return getProgress(lessonId).getRating();
    }

    public static float getLessonRating(int lessonId) {
        return (float) getProgress(lessonId).ratingSummary;
    }

    // Lesson 1 is open from the start; the others stay locked (0) until unlockLesson
    public static int getLessonState(int lessonId) {
        return lessonId == 1 ? 1 : getProgress(lessonId).status;
    }

    public static void unlockLesson(int lessonId) {
        LessonProgress lp = getProgress(lessonId);
        lp.status = 1;
        database.updateLessonInfo(user.id, lessonId, lp);
    }

    public static void addRightAnswer(int lessonId) {
        addAnswer(lessonId, true);
    }

    public static void addWrongAnswer(int lessonId) {
        addAnswer(lessonId, false);
    }

    private static void addAnswer(int lessonId, boolean right) {
        LessonProgress lp = getProgress(lessonId);
        lp.addAnswer(right);
        database.updateLessonInfo(user.id, lessonId, lp);
    }

    public static int getWordRating(int lessonId, int subdictionaryId, LessonData.Word word) {
        return database.getWordRating(user.id, lessonId, subdictionaryId, word.word);
    }

    public static void saveWordRating(int lessonId, int subdictionaryId, LessonData.Word word) {
        database.setWordRating(user.id, lessonId, subdictionaryId, word.word, word.score);
    }
}
