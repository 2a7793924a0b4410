package cloud;

import android.content.Intent;

import com.braladex.polyglotfullrusp.Program;

import app.signin.SignInClientImpl;

/** The cloud screen needs the device's sign-in service. */
public class CloudHelper {
    public static boolean isSupported() {
        Intent intent = new Intent(SignInClientImpl.SERVICE_ACTION).setPackage(SignInClientImpl.SERVICE_PACKAGE);
        return !Program.getAppContext().getPackageManager().queryIntentServices(intent, 0).isEmpty();
    }
}
