package app.signin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import api.ApiClient;
import b1.m0_2;
import common.ClientConfig;
import logging.Logger;
import signin.SignInClient;

/**
 * Binds the device's sign-in service, sends it a SignInRequest for the configured account and
 * hands the service's SignInData to the callbacks.
 */
public class SignInClientImpl implements SignInClient {
    public static final int DEFAULT_FLAGS = 0;
    public static final String SERVICE_ACTION = "com.google.android.gms.signin.service.START";
    public static final String SERVICE_PACKAGE = "com.google.android.gms";
    private static final String ACCOUNT_NAME = "accountName";

    private final Context context;
    private final ClientConfig config;
    private final ApiClient.ConnectionListener connectionListener;
    private final ApiClient.FailureListener failureListener;
    private ServiceConnection connection;

    public SignInClientImpl(Context context, Looper looper, boolean requireAccount, ClientConfig config, Bundle settings,
            ApiClient.ConnectionListener connectionListener, ApiClient.FailureListener failureListener) {
        this.context = context;
        this.config = config;
        this.connectionListener = connectionListener;
        this.failureListener = failureListener;
    }

    /** The intent that reaches the device's sign-in service. */
    public static Intent serviceIntent() {
        return new Intent(SERVICE_ACTION).setPackage(SERVICE_PACKAGE);
    }

    public static Bundle getSettings(ClientConfig config) {
        Bundle bundle = new Bundle();
        bundle.putString(ACCOUNT_NAME, config.getAccount() == null ? null : config.getAccount().name);
        return bundle;
    }

    @Override
    public void receiveResult(SignInCallbacks callbacks) {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    new SignInServiceProxy(service).signIn(new SignInRequest(1, new m0_2(config.getAccount())), callbacks);
                    connectionListener.onConnected();
                } catch (Exception e) {
                    Logger.e(e);
                    failureListener.onConnectionFailed(new ConnectionResult(ConnectionResult.INTERNAL_ERROR));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        if (!context.bindService(serviceIntent(), connection, Context.BIND_AUTO_CREATE)) {
            connection = null;
            failureListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        }
    }

    @Override
    public void signOut() {
        if (connection != null)
            context.unbindService(connection);
        connection = null;
    }
}
