/*
 * Version value made of major, minor and patch numbers plus an optional suffix. Ordering compares
 * a BigInteger supplied by a LazyValue, which is built from an IndexedFunction over this instance.
 * equals and hashCode use only the three numbers, so two versions that differ only in suffix are
 * equal.
 */
package unnamed;

import java.math.BigInteger;

public final class SemanticVersion implements Comparable {
    public static final SemanticVersion BASE;
    public final int major;
    public final int minor;
    public final int patch;
    public final String suffix;
    public final LazyValue encodedValue;

    static {
        new SemanticVersion("", 0, 0, 0);
        // Only the 0.1.0 instance is kept, as BASE. The 0.0.0 and 1.0.0 instances are built and
        // discarded.
        BASE = new SemanticVersion("", 0, 1, 0);
        new SemanticVersion("", 1, 0, 0);
    }

    public SemanticVersion(String suffix, int major, int minor, int patch) {
        super();
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.suffix = suffix;
        IndexedFunction factory = new IndexedFunction(1, this);
        this.encodedValue = new LazyValue(factory);
    }

    @Override
    public int compareTo(Object other) {
        ((SemanticVersion)other).getClass();
        // Both encoded values are taken from their LazyValue, null-checked and compared as
        // BigIntegers.
        Object value = this.encodedValue.getValue();
        value.getClass();
        Object otherValue = ((SemanticVersion)other).encodedValue.getValue();
        otherValue.getClass();
        return ((BigInteger)value).compareTo(((BigInteger)otherValue));
    }

    @Override
    public boolean equals(Object other) {
        if(!(other instanceof SemanticVersion)) {
            return false;
        }

        return this.major != ((SemanticVersion)other).major || this.minor != ((SemanticVersion)other).minor || this.patch != ((SemanticVersion)other).patch ? false : true;
    }

    @Override
    public int hashCode() {
        // For 1.2.3: (527 + 1) * 31 = 16368, plus 2 is 16370, times 31 is 507470, and plus 3 gives
        // 507473.
        return ((0x20F + this.major) * 31 + this.minor) * 31 + this.patch;
    }

    @Override
    public String toString() {
        String suffixPart;
        String suffix = this.suffix;
        // A blank suffix adds nothing, so the result looks like 1.2.3. A suffix such as beta gives
        // 1.2.3-beta once Strings.appendAndFinish appends the patch and this part.
        if(TextUtils2.isBlank(suffix)) {
            suffixPart = "";
        }
        else {
            suffixPart = "-".concat(suffix);
        }

        StringBuilder builder = new StringBuilder();
        builder.append(this.major);
        builder.append('.');
        builder.append(this.minor);
        builder.append('.');
        return Strings.appendAndFinish(builder, this.patch, suffixPart);
    }
}
