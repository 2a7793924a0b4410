package settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.braladex.polyglot1rusp.R;
import com.braladex.polyglotfullrusp.UserDataBackupAgent;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.HashMap;
import java.util.Map;

import app.purchases.BackupObject;
import app.purchases.PurchaseManager;
import app.signin.SignInCallbacksStub;
import app.signin.SignInData;
import bolts.Task;
import common.ClientConfig;
import logging.Logger;
import signin.SignIn;
import signin.SignInClient;
import signin.SignInOptions;

/** The cloud screen: sign in, back up, restore, sign out and delete the account. */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView statusView;
    private View signInButton;
    private View[] signedInButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.cloud_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        statusView = findViewById(R.id.cloud_status);
        signInButton = findViewById(R.id.sign_in);
        signedInButtons = new View[] { findViewById(R.id.backup), findViewById(R.id.restore),
                findViewById(R.id.sign_out), findViewById(R.id.delete_account) };
        signInButton.setOnClickListener(this);
        for (View button : signedInButtons)
            button.setOnClickListener(this);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        CheckBox sync = findViewById(R.id.sync);
        sync.setChecked(prefs.getBoolean("pref_sync_cloud", true));
        sync.setOnCheckedChangeListener((view, checked) -> prefs.edit().putBoolean("pref_sync_cloud", checked).apply());

        updateUi();
        if (PurchaseManager.isLoggedInWithGoogle())
            PurchaseManager.refreshUser().continueWith(task -> done(task, 0), Task.UI_THREAD_EXECUTOR);
    }

    private void updateUi() {
        boolean signedIn = PurchaseManager.isLoggedInWithGoogle();
        statusView.setText(signedIn ? R.string.cloud_signed_in : R.string.cloud_signed_out);
        signInButton.setVisibility(signedIn ? View.GONE : View.VISIBLE);
        for (View button : signedInButtons)
            button.setVisibility(signedIn ? View.VISIBLE : View.GONE);
    }

    // Shows the task's error, or the message for success, and refreshes the buttons
    private Void done(Task<?> task, int successMessage) {
        if (task.isFaulted()) {
            Logger.e(task.getError());
            Toast.makeText(this, getString(R.string.cloud_error, task.getError().getMessage()), Toast.LENGTH_LONG).show();
        } else if (successMessage != 0) {
            Toast.makeText(this, successMessage, Toast.LENGTH_SHORT).show();
        }
        updateUi();
        return null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.sign_in) {
            signIn();
        } else if (id == R.id.backup) {
            PurchaseManager.fetchBackup().continueWithTask(task -> {
                BackupObject backup = task.isFaulted() ? new BackupObject() : task.getResult();
                backup.setApp(PurchaseManager.getAppId());
                backup.setUser(ParseUser.getCurrentUser());
                backup.setData(UserDataBackupAgent.buildBackup());
                return backup.saveInBackground();
            }).continueWith(task -> done(task, R.string.cloud_backup_done), Task.UI_THREAD_EXECUTOR);
        } else if (id == R.id.restore) {
            PurchaseManager.fetchBackup()
                    .onSuccess(task -> UserDataBackupAgent.restoreBackup(task.getResult().getData()))
                    .continueWith(task -> {
                        // A backup that the query does not find is nothing to restore, not an error
                        if (task.isFaulted() && task.getError() instanceof ParseException
                                && ((ParseException) task.getError()).getCode() == ParseException.OBJECT_NOT_FOUND)
                            task = Task.forResult(false);
                        return done(task, task.isFaulted() || !task.getResult()
                                ? R.string.cloud_restore_none : R.string.cloud_restore_done);
                    }, Task.UI_THREAD_EXECUTOR);
        } else if (id == R.id.sign_out) {
            PurchaseManager.logOut().continueWith(task -> done(task, R.string.cloud_signed_out), Task.UI_THREAD_EXECUTOR);
        } else if (id == R.id.delete_account) {
            PurchaseManager.deleteAccount().onSuccessTask(task -> PurchaseManager.logOut())
                    .continueWith(task -> done(task, R.string.cloud_deleted), Task.UI_THREAD_EXECUTOR);
        }
    }

    private void signIn() {
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        if (accounts.length == 0) {
            Toast.makeText(this, R.string.cloud_no_account, Toast.LENGTH_LONG).show();
            return;
        }
        Account account = accounts[0];
        SignInClient client = (SignInClient) SignIn.clientBuilder.buildClient(this, getMainLooper(),
                new ClientConfig(account), SignInOptions.DEFAULT_OPTIONS, () -> { },
                result -> runOnUiThread(() -> Toast.makeText(this, getString(R.string.cloud_error, String.valueOf(result)), Toast.LENGTH_LONG).show()));
        client.receiveResult(new SignInCallbacksStub() {
            @Override
            public void onResult(SignInData data) {
                runOnUiThread(() -> {
                    client.signOut();
                    if (data.getConnectionResult() == null || !data.getConnectionResult().isSuccess()) {
                        Toast.makeText(SettingsActivity.this, getString(R.string.cloud_error, String.valueOf(data.getConnectionResult())), Toast.LENGTH_LONG).show();
                        return;
                    }
                    Map<String, String> authData = new HashMap<>();
                    authData.put("id", account.name);
                    authData.put("email", account.name);
                    PurchaseManager.logIn("google", authData).continueWith(task -> done(task, R.string.cloud_signed_in), Task.UI_THREAD_EXECUTOR);
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
