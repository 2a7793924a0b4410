/*
 * Robolectric tests of cloud backup: signing in with a device account, backing up, overwriting and
 * restoring lesson progress, then signing out. They also check that a deleted account loses its
 * backup and that restoring merges lessons per user. A client whose service cannot be bound must
 * report SERVICE_MISSING. Each test starts signed out. signIn() installs the sign-in service
 * through SettingsTest and adds an account before clicking sign in, then idles until the click's
 * work has run.
 */
package com.braladex.polyglotfullrusp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.braladex.polyglot1rusp.R;
import com.google.android.gms.common.ConnectionResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import app.purchases.PurchaseManager;
import app.signin.DefaultSignInCallbacks;
import app.signin.SignInClientImpl;
import app.user.LessonProgress;
import common.ClientConfig;
import signin.SignIn;
import signin.SignInClient;
import signin.SignInOptions;

@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    /**
     * Clears sign-in state that an earlier test may have left.
     */
    @Before
    public void signedOut() {
        PurchaseManager.logOut();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both the service and an account are needed before the click; afterwards the user is signed
     * in and the sign-in button is hidden.
     */
    private static CloudActivity signIn() throws Exception {
        SettingsTest.installSignInService();
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("learner@example.com", "com.google"));
        CloudActivity cloud = Robolectric.buildActivity(CloudActivity.class).setup().get();
        assertFalse(PurchaseManager.isLoggedInWithGoogle());
        cloud.findViewById(R.id.sign_in).performClick();
        idle();
        assertTrue(PurchaseManager.isLoggedInWithGoogle());
        assertEquals(View.GONE, cloud.findViewById(R.id.sign_in).getVisibility());
        return cloud;
    }

    @Test
    public void progressIsBackedUpAndRestoredThenTheUserSignsOut() throws Exception {
        // Three right answers in lesson 1 set the rating the restore must bring back.
        for (int i = 0; i < 3; i++)
            Program.addRightAnswer(1);
        float rating = Program.getLessonRating(1);
        CloudActivity cloud = signIn();
        cloud.findViewById(R.id.backup).performClick();
        idle();
        // The stored backup lists exactly one user.
        assertEquals(1, PurchaseManager.fetchBackup().getResult().getData().getJSONArray("users").length());

        // An empty LessonProgress for user 1 zeroes lesson 1's rating, so the later equality comes
        // from the restore.
        Program.database.updateLessonInfo(1, 1, new LessonProgress());
        assertEquals(0f, Program.getLessonRating(1), 0f);
        cloud.findViewById(R.id.restore).performClick();
        idle();
        assertEquals(rating, Program.getLessonRating(1), 0f);

        // After sign-out, sign-in shows again and restore hides.
        cloud.findViewById(R.id.sign_out).performClick();
        idle();
        assertFalse(PurchaseManager.isLoggedInWithGoogle());
        assertEquals(View.VISIBLE, cloud.findViewById(R.id.sign_in).getVisibility());
        assertEquals(View.GONE, cloud.findViewById(R.id.restore).getVisibility());
    }

    @Test
    public void deletedAccountLosesItsBackup() throws Exception {
        CloudActivity cloud = signIn();
        cloud.findViewById(R.id.backup).performClick();
        idle();
        // Deleting the account also signs the user out.
        cloud.findViewById(R.id.delete_account).performClick();
        idle();
        assertFalse(PurchaseManager.isLoggedInWithGoogle());

        // Signing in again makes a new user without the old backup
        cloud.findViewById(R.id.sign_in).performClick();
        idle();
        // The new user's backup fetch fails, so restore shows the no-backup toast.
        assertTrue(PurchaseManager.fetchBackup().isFaulted());
        cloud.findViewById(R.id.restore).performClick();
        idle();
        assertEquals(cloud.getString(R.string.cloud_restore_none), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a document in the shape restoreBackup reads: version 1 and a users array. Each user's
     * name is UTF-8 Base64 without line wraps, with a data array of lesson id and score. The first
     * good answers are right and the remaining bad ones wrong.
     */
    private static JSONObject backup(String user, int lesson, int good, int bad) throws Exception {
        LessonProgress progress = new LessonProgress();
        for (int i = 0; i < good + bad; i++)
            progress.addAnswer(i < good);
        JSONObject data = new JSONObject().put("id", lesson).put("score", progress.toJson());
        JSONObject json = new JSONObject().put("name", Base64.encodeToString(user.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))
                .put("data", new JSONArray().put(data));
        return new JSONObject().put("version", 1).put("users", new JSONArray().put(json));
    }

    @Test
    public void restoreTakesOnlyLessonsWithMoreAnswers() throws Exception {
        Program.addRightAnswer(2);
        Program.addRightAnswer(2);
        // Lesson 2 already has two answers and the backup has one, so nothing is taken, false is
        // returned and the rating stays 0.5.
        assertFalse(UserDataBackupAgent.restoreBackup(backup("Guest", 2, 1, 0)));
        assertEquals(0.5f, Program.getLessonRating(2), 0.001f);
        // Six answers beat two, so the lesson is replaced: five right and one wrong rate 1.25,
        // against 0.5 for two right.
        assertTrue(UserDataBackupAgent.restoreBackup(backup("Guest", 2, 5, 1)));
        assertEquals(1.25f, Program.getLessonRating(2), 0.001f);
        // A user from another device is added with its lessons
        assertTrue(UserDataBackupAgent.restoreBackup(backup("Мария", 3, 4, 0)));
        assertEquals(2, Program.database.getAllUsers().size());
        assertEquals(1.0f, Program.database.getOrCreateLessonInfo(Program.database.getUserByName("Мария").id, 3).ratingSummary, 0.001);
        // A document without users restores nothing.
        assertFalse(UserDataBackupAgent.restoreBackup(new JSONObject()));
    }

    @Test
    public void signInWithoutTheServiceReportsItMissing() {
        // A device without the service cannot bind it
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(SignInClientImpl.SERVICE_ACTION);
        ConnectionResult[] failure = new ConnectionResult[1];
        SignInClient client = (SignInClient) SignIn.clientBuilder.buildClient(RuntimeEnvironment.getApplication(), Looper.getMainLooper(),
                new ClientConfig(new Account("learner@example.com", "com.google")), SignInOptions.DEFAULT_OPTIONS,
                () -> { }, result -> failure[0] = result);
        // The failure listener receives the SERVICE_MISSING result.
        client.receiveResult(new DefaultSignInCallbacks());
        assertEquals(ConnectionResult.SERVICE_MISSING, failure[0].getErrorCode());
    }
}
