/*
 * Drives an in-app purchase inside a full-size WebView added to a given RelativeLayout, and
 * reports the outcome to a BillingManager.PurchaseListener. startPurchase chains Bolts tasks: a
 * socket reachability check on a background thread, an invoice request through PurchaseManager,
 * then, on the UI thread, either posting the invoice form to the WebView or re-reading purchases
 * and reporting success when no invoice comes back. When the page navigates to a URL containing
 * the back address, the dialog polls PurchaseManager.fetchAppPurchases through a main-looper
 * Handler until a paid purchase is seen or the retries run out. retryCount and the Handler's
 * pending callbacks are the shared state that reset clears.
 */
package app.purchases;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;

import com.braladex.polyglot1rusp.R;

import billing.BillingManager;

public class PurchaseDialog {
    private final BillingManager.PurchaseListener listener;
    private final Context context;
    private final WebView webView;
    private final ProgressBar progressBar;
    /**
     * Bound to the main looper, so delayed purchase checks run on the UI thread; reset removes
     * every pending callback on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts the checks scheduled since the last reset; scheduleRetry uses it both to choose the
     * delay and to cap polling.
     */
    private int retryCount;
    private final String appId;


    /**
     * Marks errors whose message is shown to the user as is; onInvoiceError adds a
     * connection-failure prefix to any other error.
     */
    private static class PurchaseException extends Exception {
        public PurchaseException(String message) {
            super(message);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public PurchaseDialog(RelativeLayout parent, String appId, BillingManager.PurchaseListener listener) {
        this.appId = appId;
        context = parent.getContext();
        this.listener = listener;

        webView = new WebView(context);
        // -1 is MATCH_PARENT in both dimensions, so the WebView covers the parent; it stays hidden
        // until an invoice is shown.
        webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        webView.setVisibility(View.GONE);

        parent.addView(webView);

        progressBar = new ProgressBar(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which centers the spinner in the parent.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        progressBar.setLayoutParams(params);
        progressBar.setMax(3);
        progressBar.setProgress(100);
        progressBar.setVisibility(View.GONE);

        // Added after the WebView, so the spinner is drawn on top of it.
        parent.addView(progressBar);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Hides the spinner once any page finishes loading, including the blank page that
            // reset loads.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            // A URL containing the back address is not loaded and starts purchase polling instead;
            // returning false for any other URL lets this WebView load it with the spinner
            // showing.
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                boolean isBackUrl = request.getUrl().toString().contains("https://shop.example/market");

                progressBar.setVisibility(View.VISIBLE);
                if (isBackUrl) {
                    scheduleRetry();
                    return true;
                }

                progressBar.setVisibility(View.VISIBLE);

                return false;
            }
        });
    }

    /**
     * Reads as true when the preference has never been written.
     */
    private boolean isSyncEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_sync_cloud", true);
    }

    /**
     * Completes with true once a TCP connection opens within 1500 ms; otherwise it fails with a
     * PurchaseException that carries a user-facing message. The blocking connect runs on its own
     * thread, so the caller is not blocked.
     */
    private Task<Boolean> checkInternet() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();

        new Thread() {
            public void run() {
                try {
                    Socket sock = new Socket();
                    // The host can be replaced through the purchase.check.host system property.
                    SocketAddress sockaddr = new InetSocketAddress(System.getProperty("purchase.check.host", "8.8.8.8"), 53);
                    sock.connect(sockaddr, 1500);
                    sock.close();
                    source.setResult(true);
                } catch (IOException e) {
                    source.setError(new PurchaseException("Отсутствует интернет соединение"));
                }
            }
        }.start();

        return source.getTask();
    }

    /**
     * Returns the dialog to idle. Pending checks are cancelled first so that none fires
     * afterwards, the counter goes back to zero, both views are hidden, and a blank page replaces
     * the invoice form.
     */
    private void reset() {
        handler.removeCallbacksAndMessages( null);

        retryCount = 0;
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        webView.loadUrl("about:blank");
    }

    /**
     * Fails fast with a user-facing PurchaseException when cloud sync is off or the current user
     * is not Google-linked. Otherwise it delegates to PurchaseManager.fetchInvoice, which yields
     * null for an empty app or purchase id or for a missing invoice.
     */
    private Task fetchInvoiceTask(String purchaseId, Integer price, Task task) {
        if (!isSyncEnabled())
            return Task.forError(new PurchaseException("Включите синхронизацию данных в настройках приложения"));

        if (!PurchaseManager.isLoggedInWithGoogle())
            return Task.forError(new PurchaseException("Пользователь не зарегистрирован на сервере приложения"));

        return PurchaseManager.fetchInvoice(appId, purchaseId, price);
    }

    private Object onFinished(Task task) {
        listener.onPurchaseSuccess();

        return null;
    }

    /**
     * A null pair means there is no invoice: purchases are fetched again, and success is reported
     * once that fetch completes without error. Otherwise the pair's first element is the URL and
     * the second is the form body, which is posted as UTF-8 bytes.
     */
    private Task showInvoice(Task task) {
        Pair<String, String> data = (Pair<String, String>) task.getResult();
        if (data == null) {
            PurchaseManager.fetchAppPurchases(appId).onSuccess((Continuation<Boolean, Object>) task2 -> {
                onFinished(task2);
                return null;
            }, Task.UI_THREAD_EXECUTOR);

            return null;
        }

        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        webView.postUrl(data.first, data.second.getBytes(StandardCharsets.UTF_8));

        return null;
    }

    /**
     * Runs for every outcome of the chain but reports only faults; PurchaseException messages pass
     * through unchanged, and any other error gets the connection-failure prefix.
     */
    private Object onInvoiceError(Task task) {
        if (task.isFaulted()) {
            listener.onError(task.getError() instanceof PurchaseException
                    ? task.getError().getMessage()
                    :"Не удалось подключиться к платёжной системе:\n" + task.getError().getMessage());
        }
        return null;
    }

    /**
     * A failed fetch reports a fixed error string. A true result means a paid purchase was found,
     * so the dialog resets before success is reported. A false result schedules another check.
     */
    private Object onCheckResult(Task task) {
        if (task.isFaulted()) {
            listener.onError(context.getString(R.string.purchaseCheckError));
        } else if ((boolean)task.getResult()){
            reset();
            listener.onPurchaseSuccess();
        } else
            scheduleRetry();

        return null;
    }

    private void checkPurchase() {
        PurchaseManager.fetchAppPurchases(appId).continueWith((Continuation<Boolean, Object>) task -> {
            return onCheckResult(task);
        }, Task.UI_THREAD_EXECUTOR);
    }


    /**
     * Caps polling. With retryCount from 0 to 4 a check is posted, the first after 100 ms and the
     * later ones after 2000 ms each, so at most five checks run (about 8.1 s of delays) before the
     * sixth call resets the dialog without reporting anything.
     */
    private void scheduleRetry() {
        if (retryCount > 4) {
           reset();
           return;
        }

        handler.postDelayed(() -> { checkPurchase(); }, retryCount == 0 ? 100 : 2000);
        retryCount++;
    }

    /**
     * While the purchase page is visible, a back press closes it and consumes the event; otherwise
     * the method returns false so the caller handles the press.
     */
    public boolean handleBack() {
        if (webView.getVisibility() == View.VISIBLE){
            reset();
            return true;
        }

        return false;
    }

    /**
     * Each stage runs only if the one before it succeeded. showInvoice and the final error handler
     * touch views or the listener, so they run on UI_THREAD_EXECUTOR, and the last continueWith
     * sees a failure from any stage.
     */
    public void startPurchase(String purchaseId, Integer price) {
        checkInternet().
                onSuccessTask(task -> fetchInvoiceTask(purchaseId, price, task)).
                onSuccessTask(this::showInvoice, Task.UI_THREAD_EXECUTOR).
                continueWith(task -> onInvoiceError(task), Task.UI_THREAD_EXECUTOR);
    }
}
