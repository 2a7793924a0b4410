package platform;

import javax.net.ssl.X509TrustManager;

import certificates.BasicCertificateCleaner;
import certificates.BasicTrustRootIndex;
import certificates.CertificateCleaner;

public class Platform {
    public static final Companion Companion = new Companion();
    private static final Platform platform = new Platform();

    public CertificateCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
        return new BasicCertificateCleaner(new BasicTrustRootIndex(trustManager.getAcceptedIssuers()));
    }

    public static final class Companion {
        private Companion() {
        }

        public final Platform get() {
            return platform;
        }
    }
}
