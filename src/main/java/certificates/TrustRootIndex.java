package certificates;

import java.security.cert.X509Certificate;

public interface TrustRootIndex {
    X509Certificate findIssuer(X509Certificate cert);
}
