// Stand-in for argon2jni's Argon2, written from its one caller (new Argon2().a(bytes).getEncoded()):
// hashes with BouncyCastle's Argon2BytesGenerator (argon2i, v=19, m=4096 KiB, t=3, p=1, random
// 16-byte salt, 16-byte hash) and gives the PHC string
// $argon2i$v=19$m=4096,t=3,p=1$<base64 salt>$<base64 hash> (standard alphabet, no padding).
package de.wuthoehle.argon2jni;

import org.bouncycastle.crypto.generators.Argon2BytesGenerator;
import org.bouncycastle.crypto.params.Argon2Parameters;

import java.security.SecureRandom;
import java.util.Base64;

public class Argon2 {
    private static final int MEMORY_KIB = 4096;
    private static final int ITERATIONS = 3;
    private static final int PARALLELISM = 1;
    private static final int SALT_LENGTH = 16;
    private static final int HASH_LENGTH = 16;

    private final SecureRandom random = new SecureRandom();

    public Argon2() {
    }

    /** Hashes the password with a new random salt. */
    public Hash a(byte[] password) {
        byte[] salt = new byte[SALT_LENGTH];
        random.nextBytes(salt);

        Argon2Parameters params = new Argon2Parameters.Builder(Argon2Parameters.ARGON2_i)
                .withVersion(Argon2Parameters.ARGON2_VERSION_13)
                .withMemoryAsKB(MEMORY_KIB)
                .withIterations(ITERATIONS)
                .withParallelism(PARALLELISM)
                .withSalt(salt)
                .build();
        Argon2BytesGenerator generator = new Argon2BytesGenerator();
        generator.init(params);
        byte[] hash = new byte[HASH_LENGTH];
        generator.generateBytes(password, hash);

        Base64.Encoder b64 = Base64.getEncoder().withoutPadding();
        String encoded = "$argon2i$v=19$m=" + MEMORY_KIB + ",t=" + ITERATIONS + ",p=" + PARALLELISM
                + "$" + b64.encodeToString(salt) + "$" + b64.encodeToString(hash);
        return new Hash(encoded);
    }

    public static class Hash {
        private final String encoded;

        Hash(String encoded) {
            this.encoded = encoded;
        }

        /** The PHC string form. */
        public String getEncoded() {
            return encoded;
        }
    }
}
