/*
 * Hashes a key's bytes in the platform default charset with MD5, then renders the digest as the
 * absolute value of a BigInteger in base 36.
 */
package hash;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.ble3.Logger;

/**
 * Use MD5 to create base-36 hashes of keys
 */
public class Md5Hasher implements KeyHasher {

  private byte[] digest(byte[] input) {
    byte[] hash = null;
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(input);
      hash = md.digest();
    } catch (NoSuchAlgorithmException e) {
      Logger.logException(e);
    }
    return hash;
  }

  @Override
  public String hash(String key) {
    String hashed;
    byte[] bytes = digest(key.getBytes());
    // The BigInteger constructor reads the digest as a signed two's-complement number, so abs()
    // keeps a minus sign out of the output.
    hashed = new BigInteger(bytes).abs().toString(36);
    return hashed;
  }
}
