// Stand-in for the device's AndroidKeyStore RSA KeyPairGenerator: initialised with an
// android.security.keystore.KeyGenParameterSpec (alias, key size or 2048, certificate subject, serial
// and validity), it makes the pair with the system's RSA generator and stores it, with a self-signed
// X.509 certificate (SHA256withRSA, built with BouncyCastle's ASN.1 classes), under the alias.
package devicestubs;

import android.security.keystore.KeyGenParameterSpec;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.Provider;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

public final class AndroidKeyPairGeneratorSpi extends KeyPairGeneratorSpi {
    private static final int DEFAULT_KEY_SIZE = 2048;
    private static final long ONE_YEAR_MS = 365L * 24 * 60 * 60 * 1000;

    private KeyGenParameterSpec spec;
    private SecureRandom random;

    @Override
    public void initialize(int keysize, SecureRandom random) {
        throw new InvalidParameterException("AndroidKeyStore needs a KeyGenParameterSpec");
    }

    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
        if (!(params instanceof KeyGenParameterSpec)) {
            throw new InvalidAlgorithmParameterException("AndroidKeyStore needs a KeyGenParameterSpec");
        }
        this.spec = (KeyGenParameterSpec) params;
        this.random = random;
    }

    @Override
    public KeyPair generateKeyPair() {
        if (spec == null) {
            throw new IllegalStateException("Not initialized with a KeyGenParameterSpec");
        }
        // Only the alias, key size and certificate fields are read: the spec's purposes, digests,
        // paddings and user-authentication settings are ignored here, while the device enforces
        // them on every use of the key.
        String alias = spec.getKeystoreAlias();
        int keySize = spec.getKeySize() > 0 ? spec.getKeySize() : DEFAULT_KEY_SIZE;
        try {
            KeyPairGenerator generator = systemRsaGenerator();
            if (random != null) {
                generator.initialize(keySize, random);
            } else {
                generator.initialize(keySize);
            }
            // The pair is an ordinary software key whose private part can be read out, unlike the
            // device's, whose key material stays inside the key store.
            KeyPair pair = generator.generateKeyPair();

            // The device's KeyGenParameterSpec fills in its own defaults for validity, subject and
            // serial, so these fallbacks apply only when a getter gives null.
            Date notBefore = spec.getCertificateNotBefore() != null ? spec.getCertificateNotBefore() : new Date();
            Date notAfter = spec.getCertificateNotAfter() != null ? spec.getCertificateNotAfter()
                    : new Date(notBefore.getTime() + ONE_YEAR_MS);
            X500Principal subject = spec.getCertificateSubject() != null ? spec.getCertificateSubject()
                    : new X500Principal("CN=" + alias);
            BigInteger serial = spec.getCertificateSerialNumber() != null ? spec.getCertificateSerialNumber()
                    : BigInteger.ONE;
            Certificate cert = selfSignedCertificate(pair, subject, serial, notBefore, notAfter);

            AndroidKeyStoreProvider.ENTRIES.put(alias, new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[]{cert}));
            AndroidKeyStoreProvider.CREATED.put(alias, new Date());
            return pair;
        } catch (GeneralSecurityException | java.io.IOException e) {
            throw new ProviderException("Cannot generate key pair for " + alias, e);
        }
    }

    /** The first RSA KeyPairGenerator of a provider other than this one. */
    private static KeyPairGenerator systemRsaGenerator() throws GeneralSecurityException {
        Provider[] providers = Security.getProviders("KeyPairGenerator.RSA");
        if (providers != null) {
            for (Provider p : providers) {
                if (!AndroidKeyStoreProvider.NAME.equals(p.getName())) {
                    return KeyPairGenerator.getInstance("RSA", p);
                }
            }
        }
        throw new GeneralSecurityException("No system RSA key pair generator");
    }

    private static Certificate selfSignedCertificate(KeyPair pair, X500Principal subject, BigInteger serial,
                                                     Date notBefore, Date notAfter)
            throws GeneralSecurityException, java.io.IOException {
        AlgorithmIdentifier sigAlg = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
        X500Name name = X500Name.getInstance(subject.getEncoded());

        V3TBSCertificateGenerator tbsGen = new V3TBSCertificateGenerator();
        tbsGen.setSerialNumber(new ASN1Integer(serial));
        tbsGen.setSignature(sigAlg);
        tbsGen.setIssuer(name);
        tbsGen.setSubject(name);
        tbsGen.setStartDate(new Time(notBefore));
        tbsGen.setEndDate(new Time(notAfter));
        tbsGen.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()));
        TBSCertificate tbs = tbsGen.generateTBSCertificate();

        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(tbs.getEncoded(ASN1Encoding.DER));

        ASN1EncodableVector cert = new ASN1EncodableVector();
        cert.add(tbs);
        cert.add(sigAlg);
        cert.add(new DERBitString(signer.sign()));
        byte[] der = new DERSequence(cert).getEncoded(ASN1Encoding.DER);
        return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }
}
