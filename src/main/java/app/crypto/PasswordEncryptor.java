/*
 * Encrypts a string with an RSA public key and returns the ciphertext as Base64 text. Each encrypt
 * call reads the current PUBLIC_KEY, turns it into a key through parsePublicKey and Base64.decode,
 * and splits the text's bytes into chunks. Each chunk is encrypted separately, and the joined
 * blocks are encoded with Base64.encode. setPublicKey changes the key used by later calls.
 */
package app.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public final class PasswordEncryptor {
    /**
     * The embedded '\n' characters don't matter, because Base64.decode strips line breaks before
     * decoding.
     */
    private static String PUBLIC_KEY = System.getProperty("calnoto.publicKey", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC+25I2upukpfQ7rIaaTZtVE744\nu2zV+HaagrUhDOTq8fMVf9yFQvEZh2/HKxFudUxP0dXUa8F6X4XmWumHdQnum3zm\nJr04fz2b2WCcN0ta/rbF2nYAnMVAk2OJVZAMudOiMWhcxV1nNJiKgTNNr13de0EQ\nIiOL2CUBzu+HmIfUbQIDAQAB");

    /**
     * Replaces the server's key (also settable as the system property calnoto.publicKey, read
     * when this class loads), so that a run or a test can point the app at another server.
     */
    public static void setPublicKey(String base64Der) {
        PUBLIC_KEY = base64Der;
    }

    private static String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static String encrypt(String plain) {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, parsePublicKey(PUBLIC_KEY));
            // getBytes() uses the platform default charset, so the same text can give different
            // bytes on hosts with different defaults.
            byte[] input = plain.getBytes();
            ByteArrayInputStream in = new ByteArrayInputStream(input);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[117];
            int bufl;
            byte[] block;
            // 分段加密
            while ((bufl = in.read(buf)) != -1) {
                if (117 == bufl) {
                    // A full chunk reuses buf itself, since doFinal is done with it before the
                    // next read overwrites it.
                    block = buf;
                } else {
                    block = new byte[bufl];
                    for (int i = 0; i < bufl; i++) {
                        block[i] = buf[i];
                    }
                }
                out.write(cipher.doFinal(block));
            }
            return Base64.encode(out.toByteArray());
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();
        }
        // Any failure, including a null plain or a key that can't be parsed, is printed and turned
        // into "", so callers must treat an empty result as an error.
        return "";
    }

    public static PublicKey parsePublicKey(String pubKeyBase64Der) throws Exception {
        byte[] derPublicKeyArray = Base64.decode(pubKeyBase64Der);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(derPublicKeyArray);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return publicKey;
    }
}
