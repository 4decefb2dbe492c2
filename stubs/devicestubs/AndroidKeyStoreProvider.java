// Stand-in for the device's "AndroidKeyStore" JCA provider (Robolectric has none): KeyStore type
// "AndroidKeyStore" (in memory) and KeyPairGenerator "RSA" that takes the app's KeyGenParameterSpec
// and stores the new pair with a self-signed X.509 certificate under the spec's alias. The start and
// the tests call install() before the app starts, as the device's system would provide it.
package devicestubs;

import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AndroidKeyStoreProvider extends Provider {
    public static final String NAME = "AndroidKeyStore";

    /** The key store's entries by alias, shared by every KeyStore and generator of this provider. */
    static final Map<String, KeyStore.PrivateKeyEntry> ENTRIES = Collections.synchronizedMap(new LinkedHashMap<>());
    static final Map<String, Date> CREATED = Collections.synchronizedMap(new LinkedHashMap<>());

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "Stand-in for the Android key store");
        put("KeyStore." + NAME, AndroidKeyStoreSpi.class.getName());
        put("KeyPairGenerator.RSA", AndroidKeyPairGeneratorSpi.class.getName());
    }

    /**
     * Registers the provider (after the system's providers, so plain RSA requests still go to them)
     * with an empty key store. A provider of that name installed before (e.g. by an earlier test)
     * is replaced.
     */
    public static synchronized void install() {
        // Entries live only in memory and are wiped here, while the device keeps its keys across
        // app restarts until they are deleted.
        Security.removeProvider(NAME);
        ENTRIES.clear();
        CREATED.clear();
        Security.addProvider(new AndroidKeyStoreProvider());
    }
}
