/*
 * Fills a new byte array of the requested length from the SecureRandom held by the shared static
 * holder.
 */
package unnamed;

import java.security.SecureRandom;

public abstract class SecureRandomUtils {
  public static final SecureRandomHolder secureRandomProvider = new SecureRandomHolder(7);

  public static byte[] randomBytes(int length) {
    byte[] bytes = new byte[length];
    SecureRandom random = (SecureRandom) secureRandomProvider.get();
    random.nextBytes(bytes);
    return bytes;
  }
}
