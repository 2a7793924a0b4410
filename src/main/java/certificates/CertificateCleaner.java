/*
 * Declares how a certificate chain presented for a host is reduced to a cleaned list.
 * Companion.build obtains the platform's implementation for a given trust manager.
 */
package certificates;

import platform.Platform;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.X509TrustManager;

public abstract class CertificateCleaner {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final CertificateCleaner build(X509TrustManager trustManager) {
            Intrinsics.checkNotNullParameter(trustManager, "trustManager");
            // Which implementation is used is left entirely to the current Platform.
            return Platform.Companion.get().buildCertificateChainCleaner(trustManager);
        }
    }

    public abstract List<Certificate> cleanCertificateChain(List<? extends Certificate> chain, String hostname);

}
