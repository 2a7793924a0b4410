package certificates;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Builds a clean chain from the leaf to a trusted root: each next certificate is the one in the
 * chain that signed the previous, and the chain ends at a certificate the trust index knows.
 */
public final class BasicCertificateCleaner extends CertificateCleaner {
    private static final int MAX_SIGNERS = 9;
    private final TrustRootIndex trustRootIndex;

    public BasicCertificateCleaner(TrustRootIndex trustRootIndex) {
        this.trustRootIndex = trustRootIndex;
    }

    @Override
    public List<Certificate> cleanCertificateChain(List<? extends Certificate> chain, String hostname) {
        Deque<Certificate> queue = new ArrayDeque<>(chain);
        List<Certificate> result = new ArrayList<>();
        result.add(queue.removeFirst());
        for (int c = 0; c < MAX_SIGNERS; c++) {
            X509Certificate toSign = (X509Certificate) result.get(result.size() - 1);
            X509Certificate trusted = trustRootIndex.findIssuer(toSign);
            if (trusted != null) {
                if (result.size() > 1 || !toSign.equals(trusted))
                    result.add(trusted);
                if (signedBy(trusted, trusted))
                    return result;
                continue;
            }
            boolean found = false;
            for (Iterator<Certificate> i = queue.iterator(); i.hasNext(); ) {
                X509Certificate signing = (X509Certificate) i.next();
                if (signedBy(toSign, signing)) {
                    i.remove();
                    result.add(signing);
                    found = true;
                    break;
                }
            }
            if (!found)
                throw sneakyThrow(new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toSign));
        }
        throw sneakyThrow(new SSLPeerUnverifiedException("Certificate chain too long: " + result));
    }

    // Throws the checked exception through the signature that declares none, as Kotlin does.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }

    private static boolean signedBy(X509Certificate cert, X509Certificate signer) {
        if (!cert.getIssuerDN().equals(signer.getSubjectDN()))
            return false;
        try {
            cert.verify(signer.getPublicKey());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
