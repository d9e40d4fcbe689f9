package hash;

/**
 * Make use of String.hashCode()
 */
public class HashCodeHasher implements KeyHasher {
  @Override
  public String hash(String key) {
    return String.valueOf(key.hashCode());
  }
}
