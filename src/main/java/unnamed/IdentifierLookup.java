/*
 * Resolves identifier names to int values within a Context, optionally as standard identifiers.
 */
package unnamed;

import android.content.Context;

public interface IdentifierLookup {
	int findIdentifier(Context context, String identifierName, boolean standardIdentifier);

	int findLocalIdentifier(Context context, String identifierName);
}
