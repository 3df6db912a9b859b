/*
 * Immutable value pairing an AES-GCM-SIV key size in bytes with a variant. Equality, hashing and
 * the string form all come from just these two fields, so equal pairs are interchangeable as map
 * keys.
 */
package unnamed;

import java.util.Objects;

public final class AesGcmSivParameters extends AeadKeyParameters {
    public final int keySizeBytes;

    public AesGcmSivParameters(int keySizeBytes, AesGcmSivVariant variant) {
        this.keySizeBytes = keySizeBytes;
        this.variant = variant;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof AesGcmSivParameters)) return false;
        AesGcmSivParameters that = (AesGcmSivParameters) other;
        return that.keySizeBytes == this.keySizeBytes && that.variant == this.variant;
    }

    @Override
    public final int hashCode() {
        // Mixing in the class object keeps the hash apart from other types built from the same two
        // values.
        return Objects.hash(AesGcmSivParameters.class, this.keySizeBytes, this.variant);
    }

    @Override
    public final String toString() {
        return "AesGcmSiv Parameters (variant: " + this.variant + ", " + this.keySizeBytes + "-byte key)";
    }

    public final AesGcmSivVariant variant;
}
