/*
 * Shared constants: a logger tagged "UtilityImpl" and a reusable zero-length byte array.
 */
package unnamed;

public abstract class PlatformUtils {
   public static final TaggedLogger LOGGER = new TaggedLogger("UtilityImpl");
   public static final byte[] EMPTY_BYTES = new byte[0];
}
