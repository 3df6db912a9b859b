/*
 * Pairs requested candidates with stored candidates by brute force. It generates every ordering of
 * indices and returns the first ordering whose pairs all satisfy the limit, kind and mode rules.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class PermutationMatcher {
	public final ArrayList candidates = new ArrayList();

	/**
	 * Appends every ordering of the distinct values 0..count-1 for positions col onward, as
	 * clones, so later writes to row leave stored results unchanged.
	 */
	public static void generatePermutations(ArrayList permutations, int count, int[] row, int col) {
		int i;
		int j;
		if (col >= row.length) {
			permutations.add(row.clone());
			return;
		}

		for (i = 0; i < count; ++i) {
			// Scans the filled prefix, and j reaches col only when i is not yet used; e.g. with
			// row [1,?] at col 1, i=1 is skipped and i=0 is placed.
			for (j = 0; j < col && i != row[j]; ++j) {
				;
			}

			if (j >= col) {
				row[col] = i;
				generatePermutations(permutations, count, row, col + 1);
			}
		}

	}

	public final void addCandidate(MatchCandidate candidate) {
		candidates.add(candidate);
	}

	public final List match(ArrayList matchCandidates) {
		// Empty input matches trivially; a size different from the stored list cannot form a
		// one-to-one pairing, so null is returned.
		if (matchCandidates.isEmpty()) {
			return new ArrayList();
		} else if (matchCandidates.size() != candidates.size()) {
			return null;
		} else {
			ArrayList permutations = new ArrayList();
			int[] row = new int[candidates.size()];
			// n stored candidates give n! orderings, all generated up front.
			generatePermutations(permutations, row.length, row, 0);
			MatchCandidate[] matched = new MatchCandidate[matchCandidates.size()];
			boolean found = false;

			for (Iterator iterator = permutations.iterator(); iterator.hasNext();) {
				boolean allMatch = true;
				int[] permutation = (int[]) iterator.next();
				for (int i = 0; i < candidates.size(); ++i) {
					if (permutation[i] < matchCandidates.size()) {
						MatchCandidate candidate = (MatchCandidate) candidates.get(i);
						MatchCandidate requested = (MatchCandidate) matchCandidates.get(permutation[i]);
						candidate.getClass();
						requested.getClass();
						// permutation[i] names the requested entry paired with stored entry i.
						// Once one pair fails, allMatch stays false for that ordering and no
						// further slots are written.
						allMatch &= requested.limit.value() <= candidate.limit.value()
								&& requested.kind == candidate.kind &&
								(candidate.mode == CandidateMode.DEFAULT ||
										requested.mode == CandidateMode.DEFAULT || requested.mode == candidate.mode);
						if (allMatch) {
							matched[permutation[i]] = (MatchCandidate) candidates.get(i);
						}
					}
				}

				if (allMatch) {
					found = true;
					break;
				}
			}

			if (found) {
				return Arrays.asList(matched);
			} else {
				return null;
			}
		}
	}
}
