package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class PermutationMatcher {
	public final ArrayList candidates = new ArrayList();

	/**
	 * Appends every ordering of the distinct values 0..number-1 for positions col onward, as
	 * clones, so later writes to row leave stored results unchanged.
	 */
	public static void generatePermutations(ArrayList arrayList, int number, int[] row, int col) {
		int i;
		int j;
		if (col >= row.length) {
			arrayList.add(row.clone());
			return;
		}

		for (i = 0; i < number; ++i) {
			// j reaches col only when i is not already used in an earlier position.
			for (j = 0; j < col && i != row[j]; ++j) {
				;
			}

			if (j >= col) {
				row[col] = i;
				generatePermutations(arrayList, number, row, col + 1);
			}
		}

	}

	public final void addCandidate(MatchCandidate candidate) {
		candidates.add(candidate);
	}

	/**
	 * Returns an empty list for empty input, and null on a size mismatch or when no ordering pairs
	 * every candidate. A pair matches when the limit is not higher, the kind is the same, and the
	 * modes are equal or either is DEFAULT.
	 */
	public final List match(ArrayList matchCandidates) {
		if (matchCandidates.isEmpty()) {
			return new ArrayList();
		} else if (matchCandidates.size() != candidates.size()) {
			return null;
		} else {
			ArrayList arrayList = new ArrayList();
			// Every ordering is held at once: 6 candidates give 720 arrays.
			int[] row = new int[candidates.size()];
			generatePermutations(arrayList, row.length, row, 0);
			MatchCandidate[] server = new MatchCandidate[matchCandidates.size()];
			boolean flag = false;

			for (Iterator iterator = arrayList.iterator(); iterator.hasNext();) {
				boolean flag1 = true;
				int[] permutation = (int[]) iterator.next();
				for (int i = 0; i < candidates.size(); ++i) {
					if (permutation[i] < matchCandidates.size()) {
						MatchCandidate candidate = (MatchCandidate) candidates.get(i);
						MatchCandidate candidate1 = (MatchCandidate) matchCandidates.get(permutation[i]);
						candidate.getClass();
						candidate1.getClass();
						flag1 &= candidate1.limit.value() <= candidate.limit.value()
								&& candidate1.kind == candidate.kind &&
								(candidate.mode == CandidateMode.DEFAULT ||
										candidate1.mode == CandidateMode.DEFAULT || candidate1.mode == candidate.mode);
						if (flag1) {
							server[permutation[i]] = (MatchCandidate) candidates.get(i);
						}
					}
				}

				if (flag1) {
					flag = true;
					break;
				}
			}

			if (flag) {
				return Arrays.asList(server);
			} else {
				return null;
			}
		}
	}
}
