package api;

import com.google.android.gms.common.ConnectionResult;

public interface ApiClient {
    interface ConnectionListener {
        void onConnected();
    }

    interface FailureListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
