/*
 * Value object for a token request that carries type, token, vendor SDK version and a fixed SDK
 * version string, with matching equality, hashing and a readable form.
 */
package unnamed;

public final class TokenRequest {
    private final String sdkVersion;
    public final String tokenType;
    public final String token;
    public final String vendorSdkVersion;

    public TokenRequest(String tokenType, String token, String vendorSdkVersion) {
        this.sdkVersion = "4.0.0";
        // vendorSdkVersion is not checked here, yet equals and hashCode call it directly, so they
        // expect it non-null.
        tokenType.getClass();
        token.getClass();
        this.tokenType = tokenType;
        this.token = token;
        this.vendorSdkVersion = vendorSdkVersion;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TokenRequest) {
                TokenRequest request = (TokenRequest)other;
                // sdkVersion is the same for every instance, so leaving it out of the comparison
                // does not change the result.
                if (Equality.areEqual(this.tokenType, request.tokenType) && Equality.areEqual(this.token, request.token) && this.vendorSdkVersion.equals(request.vendorSdkVersion)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int result = this.tokenType.hashCode();
        result = result * 31 + this.token.hashCode();
        // Combines the four hashes as ((type*31 + token)*31 + sdk)*31 + vendor.
        return (result * 31 + this.sdkVersion.hashCode()) * 31 + this.vendorSdkVersion.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("TokenRequest(tokenType=");

        builder.append(tokenType);
        builder.append(", token=");
        builder.append(token);
        builder.append(", sdkVersion=");
        builder.append(sdkVersion);
        builder.append(", vendorSdkVersion=");
        return Strings.appendAndClose(builder, vendorSdkVersion, ')');
    }
}
