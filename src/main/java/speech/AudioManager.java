/*
 * Speaks text through one shared TextToSpeech engine and runs a caller's callback on the main
 * thread once that utterance ends. init builds the engine once, and it becomes usable only if
 * initialisation succeeds and accepts the language in locale. speak sends text under a fresh
 * utterance id and stores the callback in pending under that id. The progress listener removes the
 * callback on done or error and posts it to the main looper. release shuts the engine down and
 * drops every waiting callback, so the next init builds a new engine.
 */
package speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Text-to-speech of words and sentences in {@link #locale}. */
public class AudioManager {
    /**
     * Read only inside the init callback, so a change takes effect only after release and a new
     * init.
     */
    public static Locale locale = Locale.getDefault();

    private static final AudioManager instance = new AudioManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by its own monitor because the progress listener's callbacks can arrive off the main
     * thread.
     */
    private final Map<String, Runnable> pending = new HashMap<>();
    private TextToSpeech tts;
    private boolean ready;
    private int utterances;

    public static AudioManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // A repeated call keeps the existing engine and the language it was set up with.
        if (tts != null)
            return;
        tts = new TextToSpeech(context.getApplicationContext(), status -> {
            // setLanguage results of LANG_AVAILABLE (0) or higher cover the language, country and
            // variant matches, while missing data and unsupported languages are negative. In those
            // cases ready stays false and speak returns false.
            ready = status == TextToSpeech.SUCCESS && tts != null
                    && tts.setLanguage(locale) >= TextToSpeech.LANG_AVAILABLE;
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String id) {
            }

            @Override
            public void onDone(String id) {
                finish(id);
            }

            @Override
            public void onError(String id) {
                finish(id);
            }
        });
    }

    private void finish(String id) {
        Runnable done;
        synchronized (pending) {
            done = pending.remove(id);
        }
        // done is null when the id had no callback or release already cleared it.
        if (done != null)
            handler.post(done);
    }

    /** Returns false when it cannot speak; onDone then never runs. */
    public boolean speak(String text, Runnable onDone) {
        if (tts == null || !ready || text == null)
            return false;
        String id = "u" + (++utterances);
        if (onDone != null)
            synchronized (pending) {
                // Stored before speaking, so a completion reported at once still finds its
                // callback.
                pending.put(id, onDone);
            }
        // On failure the callback is withdrawn, so it never runs, matching the false return.
        if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, id) != TextToSpeech.SUCCESS) {
            synchronized (pending) {
                pending.remove(id);
            }
            return false;
        }
        return true;
    }

    public void release() {
        if (tts != null)
            tts.shutdown();
        tts = null;
        ready = false;
        synchronized (pending) {
            pending.clear();
        }
    }
}
