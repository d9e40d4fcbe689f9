/*
 * Stands in for the app's server (test code, not part of the app): the server's RSA key pair.
 * The app encrypts passwords with the server's public key (app.crypto.PasswordEncryptor:
 * RSA/ECB/PKCS1Padding on 117-byte chunks, the 128-byte blocks joined and Base64-encoded); this
 * stand-in makes its own pair, hands out the public key and decrypts what the app sends.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.util.Base64;

import javax.crypto.Cipher;

final class PasswordKeys {

    /** The app's key size: 1024 bits, 128-byte blocks, 117 bytes of text per block. */
    private static final int KEY_BITS = 1024;
    private static final int BLOCK = KEY_BITS / 8;

    private final PrivateKey privateKey;
    private final String publicKeyBase64;

    PasswordKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(KEY_BITS);
            KeyPair pair = generator.generateKeyPair();
            privateKey = pair.getPrivate();
            publicKeyBase64 = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("No RSA key pair generator", e);
        }
    }

    /** The public key as Base64 of its X.509 DER, the form PasswordEncryptor takes. */
    String publicKeyBase64() {
        return publicKeyBase64;
    }

    /**
     * @return the text the app encrypted, or null when cipherBase64 is not something this key
     * encrypted
     */
    String decrypt(String cipherBase64) {
        try {
            byte[] cipherText = Base64.getMimeDecoder().decode(cipherBase64);
            if (cipherText.length == 0 || cipherText.length % BLOCK != 0) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int offset = 0; offset < cipherText.length; offset += BLOCK) {
                plain.write(cipher.doFinal(cipherText, offset, BLOCK));
            }
            return new String(plain.toByteArray(), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException | java.io.IOException e) {
            return null;
        }
    }
}
