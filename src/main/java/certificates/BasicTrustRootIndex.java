/*
 * Indexes CA certificates by subject name and finds, for a given certificate, the CA whose public
 * key verifies its signature. The constructor groups certificates under their subject principal.
 * findIssuer looks up the group that matches the certificate's issuer principal and tries each
 * candidate in insertion order. Equality and hash code depend only on this grouping.
 */
package certificates;

import kotlin.jvm.internal.Intrinsics;

import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class BasicTrustRootIndex implements TrustRootIndex {
    private final Map<X500Principal, Set<X509Certificate>> certsByIssuer;

    public BasicTrustRootIndex(X509Certificate... caCerts) {
        // The Kotlin intrinsics checks fail fast when the argument or a subject principal is null.
        Intrinsics.checkNotNullParameter(caCerts, "caCerts");
        Map<X500Principal, Set<X509Certificate>> map = new LinkedHashMap<>();
        for (X509Certificate caCert : caCerts) {
            X500Principal subjectX500Principal = caCert.getSubjectX500Principal();
            Intrinsics.checkNotNullExpressionValue(subjectX500Principal, "caCert.subjectX500Principal");
            Set<X509Certificate> certs = map.get(subjectX500Principal);
            if (certs == null) {
                // LinkedHashSet drops a certificate equal to one already added and keeps
                // constructor order for the candidates tried later.
                certs = new LinkedHashSet<>();
                map.put(subjectX500Principal, certs);
            }
            certs.add(caCert);
        }
        this.certsByIssuer = map;
    }

    @Override // certificates.TrustRootIndex
    public X509Certificate findIssuer(X509Certificate cert) {
        X509Certificate x509Certificate;
        boolean verified;
        Intrinsics.checkNotNullParameter(cert, "cert");
        Iterable<X509Certificate> iterable = this.certsByIssuer.get(cert.getIssuerX500Principal());
        if (iterable == null) {
            return null;
        }
        Iterator<X509Certificate> it = iterable.iterator();
        while (true) {
            if (!it.hasNext()) {
                x509Certificate = null;
                break;
            }
            x509Certificate = it.next();
            // Any exception from verify, whether a bad signature or an unsupported key, only marks
            // this candidate as not the issuer.
            try {
                cert.verify(x509Certificate.getPublicKey());
                verified = true;
            } catch (Exception e) {
                verified = false;
            }
            if (verified) {
                break;
            }
        }
        // Null when no subject matches the issuer name or no candidate verifies.
        return x509Certificate;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        return obj == this || ((obj instanceof BasicTrustRootIndex) && Intrinsics.areEqual(((BasicTrustRootIndex) obj).certsByIssuer, this.certsByIssuer));
    }

    @Override // java.lang.Object
    public int hashCode() {
        return this.certsByIssuer.hashCode();
    }
}
