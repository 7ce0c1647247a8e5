/*
 * Holds a growable list of paths; the list constructor adds the given paths in order, and
 * getContent returns the internal list itself rather than a copy.
 */
package norreto.paper_algorithms.bruteforce_algorithms;

import java.util.ArrayList;
import java.util.List;

import norreto.paper_algorithms.Path;

public class PathsResult implements Result<List<Path>> {

	private List<Path> paths = new ArrayList<>();

	public PathsResult() {
	}
	
	public PathsResult(List<Path> paths) {
		paths.forEach(p->addPath(p));
	}

	@Override
	public List<Path> getContent() {
		return this.paths;
	}

	public boolean addPath(Path path) {
		return paths.add(path);
	}

}
