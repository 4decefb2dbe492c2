// Stand-in for the device's AndroidKeyStore KeyStore: an in-memory store of private key entries
// (made by AndroidKeyPairGeneratorSpi or set through setKeyEntry); load(null) needs no file and
// getEntry(alias, null) gives the KeyStore.PrivateKeyEntry without a password.
package devicestubs;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;

public final class AndroidKeyStoreSpi extends KeyStoreSpi {

    private static KeyStore.PrivateKeyEntry entry(String alias) {
        return alias == null ? null : AndroidKeyStoreProvider.ENTRIES.get(alias);
    }

    @Override
    public Key engineGetKey(String alias, char[] password) {
        KeyStore.PrivateKeyEntry e = entry(alias);
        return e == null ? null : e.getPrivateKey();
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        KeyStore.PrivateKeyEntry e = entry(alias);
        return e == null ? null : e.getCertificateChain();
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        KeyStore.PrivateKeyEntry e = entry(alias);
        return e == null ? null : e.getCertificate();
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        Date d = alias == null ? null : AndroidKeyStoreProvider.CREATED.get(alias);
        return d == null ? null : new Date(d.getTime());
    }

    @Override
    public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) {
        return entry(alias);
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
        // The password is ignored here, while the device's key store rejects a non-empty one.
        // Secret keys are refused, though the device's key store also holds AES and HMAC keys.
        if (!(key instanceof PrivateKey) || chain == null || chain.length == 0) {
            throw new KeyStoreException("Only private keys with a certificate chain are supported");
        }
        try {
            AndroidKeyStoreProvider.ENTRIES.put(alias, new KeyStore.PrivateKeyEntry((PrivateKey) key, chain));
        } catch (IllegalArgumentException e) {
            throw new KeyStoreException(e);
        }
        AndroidKeyStoreProvider.CREATED.put(alias, new Date());
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("Encoded keys are not supported");
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        throw new KeyStoreException("Certificate entries are not supported");
    }

    @Override
    public void engineDeleteEntry(String alias) {
        AndroidKeyStoreProvider.ENTRIES.remove(alias);
        AndroidKeyStoreProvider.CREATED.remove(alias);
    }

    @Override
    public Enumeration<String> engineAliases() {
        synchronized (AndroidKeyStoreProvider.ENTRIES) {
            return Collections.enumeration(new ArrayList<>(AndroidKeyStoreProvider.ENTRIES.keySet()));
        }
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return entry(alias) != null;
    }

    @Override
    public int engineSize() {
        return AndroidKeyStoreProvider.ENTRIES.size();
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        return engineContainsAlias(alias);
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return false;
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        synchronized (AndroidKeyStoreProvider.ENTRIES) {
            for (Map.Entry<String, KeyStore.PrivateKeyEntry> e : AndroidKeyStoreProvider.ENTRIES.entrySet()) {
                if (e.getValue().getCertificate().equals(cert)) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
        throw new UnsupportedOperationException("AndroidKeyStore cannot be stored");
    }

    @Override
    public void engineLoad(InputStream stream, char[] password) {
        if (stream != null) {
            throw new IllegalArgumentException("AndroidKeyStore takes no input stream");
        }
    }
}
