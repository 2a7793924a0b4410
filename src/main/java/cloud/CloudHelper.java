package cloud;

import com.braladex.polyglotfullrusp.Program;

import app.signin.SignInClientImpl;

/** The cloud screen needs the device's sign-in service. */
public class CloudHelper {
    public static boolean isSupported() {
        return !Program.getAppContext().getPackageManager().queryIntentServices(SignInClientImpl.serviceIntent(), 0).isEmpty();
    }
}
