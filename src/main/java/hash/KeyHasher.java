package hash;

/**
 * An interface for converting strings to hashes
 */
public interface KeyHasher {
  String hash(String key);
}
