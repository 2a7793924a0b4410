/*
 * Sends a free-form speech recognition request in the language held in language, asking for up to
 * maxResults candidates. REQUEST_CODE lets the calling activity recognise the reply. When no
 * recognizer is installed, the error is only logged and no result arrives.
 */
package speech;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;

import logging.Logger;

/** Starts the device's speech recognizer; the answer comes back to onActivityResult. */
public class SpeechLauncher {
    public static final int REQUEST_CODE = 30464;
    public static String language = "es-ES";

    public static void launch(Activity activity, int maxResults) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, maxResults);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Logger.e(e);
        }
    }
}
