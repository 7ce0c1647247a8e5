/*
 * Merges a list of test requirement paths into one path that contains each of them, by greedy set
 * cover over greedily built superstrings of paths. Candidates are the requirements themselves plus
 * the overlap-merge of every ordered pair. Each round, the candidate containing the most remaining
 * requirements is merged onto the result with getOverLap. getOverLap feeds two paths to
 * greedySuperstring, which repeatedly joins the pair with the longest suffix-prefix overlap found
 * by overlap and merge until one path is left.
 */
package norreto.paper_algorithms;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SetCoveringAlgorithm {

	public static Path generateSuperTestRequirement(List<Path> testRequirements) {
		if (testRequirements == null || testRequirements.isEmpty())
			return new Path();

		Path superTestReq = new Path();
		Set<Path> pathSet = new HashSet<>();
		Set<Path> testReqSet = new HashSet<>(testRequirements);
		for (int i = 0; i < testRequirements.size(); i++) {
			for (int j = 0; j < testRequirements.size(); j++) {
				if (i == j)
					continue;
				Path overLap = getOverLap(testRequirements.get(i), testRequirements.get(j));
				if (overLap != null) {
					pathSet.add(overLap);
				}
			}
		}

		// Greedy set cover: each round takes the path containing the most requirements still
		// uncovered (the first met on a tie) and merges it onto the super test requirement.
		while (!testReqSet.isEmpty()) {
			// Each remaining requirement contains itself, so some candidate always covers at least
			// one and every round shrinks testReqSet; duplicate requirements already collapsed in
			// the set.
			Set<Path> union = new HashSet<>();
			union.addAll(testReqSet);
			union.addAll(pathSet);
			Path pick = null;
			Set<Path> covered = new HashSet<>();
			for (Path path : union) {
				Set<Path> contained = new HashSet<>();
				for (Path testReq : testReqSet) {
					if (path.contains(testReq)) {
						contained.add(testReq);
					}
				}
				if (contained.size() > covered.size()) {
					pick = path;
					covered = contained;
				}
			}
			// The first pick is copied as is; later picks are merged onto the result so their
			// overlap is not repeated.
			superTestReq = superTestReq.getSize() == 0 ? new Path(pick) : getOverLap(superTestReq, pick);
			testReqSet.removeAll(covered);
		}

		return superTestReq;

	}

	/**
	 * Returns the overlap-merge of a and b, not just the shared part; for A B and B C it returns A
	 * B C.
	 */
	public static Path getOverLap(Path a, Path b) {
		List<Path> l = new ArrayList<>();
		l.add(a);
		l.add(b);
		return greedySuperstring(l);
	}

	private static Path greedySuperstring(List<Path> paths) {
		// With no overlap at all, the first two list entries are joined end to end.
		while (paths.size() > 1) {
			int maxoverlap = 0;
			Path msi = paths.get(0);
			Path msj = paths.get(1);
			for (Path si : paths) {
				for (Path sj : paths) {
					if (si.equals(sj)) {
						continue;
					}

					int curoverlap = overlap(si, sj);
					if (curoverlap > maxoverlap) {
						maxoverlap = curoverlap;
						msi = si;
						msj = sj;
					}
				}
			}

			paths.add(merge(msi, msj, maxoverlap));

			paths.remove(msi);
			paths.remove(msj);
		}

		return paths.get(0);
	}

	private static int overlap(Path s1, Path s2) {
		int s1last = s1.getSize() - 1;
		int s2len = s2.getSize();

		int overlap = 0;
		// Tries suffixes of s1 of length j against prefixes of s2 of the same length, keeping the
		// longest match. Both bounds keep the overlap shorter than either path. For A B C and B C
		// D, length 1 compares C with B and fails, and length 2 compares B C with B C and gives 2.
		for (int i = s1last, j = 1; (i > 0) && (j < s2len); i--, j++) {
			Path suff = s1.subPath(i, s1.getSize());
			Path pref = s2.subPath(0, j);

			if (suff.equals(pref)) {
				overlap = j;
			}
		}

		return overlap;
	}

	private static Path merge(Path s1, Path s2, int len) {

		Path s1Copy = new Path(new ArrayList<>(s1.getPathSteps()));
		Path s2Copy = new Path(new ArrayList<>(s2.getPathSteps()));
		// Drops the len overlapping nodes from s2 before appending, so A B C merged with B C D at
		// 2 gives A B C D.
		s2Copy = s2Copy.subPath(len, s2Copy.getSize());
		s1Copy.addAll(s2Copy.getPathSteps());
		return new Path(s1Copy);
	}

}
