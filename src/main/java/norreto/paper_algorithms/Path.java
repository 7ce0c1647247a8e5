/*
 * Holds an ordered list of graph cells as a test path and offers the editing and matching
 * operations the generators build on. The constructors, getPathSteps and subPath copy the list, so
 * a caller can change the result without touching the source. concatenate joins paths that share a
 * joint node, and chopLast and chopFirst trim a path to a node. contains(Path) tests for a
 * contiguous run, and equals compares cell by cell so that paths can be deduplicated in hash sets.
 */
package norreto.paper_algorithms;

import com.mxgraph.model.mxICell;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import structure.AbstractGraphCell;

public class Path {

	private List<mxICell> path;

	public Path() {
		path = new ArrayList<>();
	}

	public Path(mxICell vertex) {
		this();
		path.add(vertex);
	}

	public Path(List<mxICell> steps) {
		path = new ArrayList<>(steps);
	}

	public Path(Path path) {
		this();
		for (int i = 0; i < path.getSize(); i++) {
			add(path.getNode(i));
		}
	}

	public void add(mxICell node) {
		path.add(node);
	}

	public int getSize() {
		return path.size();
	}

	public mxICell getNode(int index) {
		return path.get(index);
	}

	public List<mxICell> getPathSteps() {
		return new ArrayList<>(path);
	}

	public mxICell getLastNode() {
		return path.get(getSize() - 1);
	}

	public boolean contains(mxICell finalNode) {
		return path.contains(finalNode);
	}

	/**
	 * Keeps everything up to and including the first occurrence of the node, so A B C B cut at B
	 * gives A B.
	 */
	public void chopLast(mxICell finalNode) {
		int index = path.indexOf(finalNode);
		path = path.subList(0, index + 1);
	}

	/**
	 * Keeps everything from the last occurrence of the node onward, so A B C B D cut at B gives B
	 * D.
	 */
	public void chopFirst(mxICell finalNode) {
		int index = path.lastIndexOf(finalNode);
		path = path.subList(index, path.size());
	}

	public void addAll(List<mxICell> stepsToFinal) {
		for (mxICell step : stepsToFinal) {
			path.add(step);
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		for (mxICell cell : path) {
			// Each cell's value must be an AbstractGraphCell, or the cast throws
			// ClassCastException.
			builder.append(((AbstractGraphCell) cell.getValue()).toString()).append(" - ");
		}
		return builder.toString();
	}

	/**
	 * Skips cont's first node, taking it to be this path's last node, so A B joined with B C D
	 * gives A B C D.
	 */
	public void concatenate(Path cont) {
		for (int i = 1; i < cont.getSize(); i++) {
			add(cont.getNode(i));
		}
	}

	/**
	 * Tells whether the given path occurs as a contiguous run. An iterator over the subpath starts
	 * at each cell equal to its first node and is dropped as soon as its next node differs; one
	 * that runs out means a full match. For A B C and B C, the iterator started at B then matches
	 * C and is exhausted after the loop, so the result is true. The subpath must hold at least one
	 * node, since get(0) is called on it.
	 */
	public boolean contains(Path path) {
		List<mxICell> subPath = path.getPathSteps();
		List<Iterator<mxICell>> iterators = new LinkedList<>();
		mxICell first = subPath.get(0);
		for (mxICell vertex : this.path) {
			if (vertex.equals(first)) {
				iterators.add(subPath.iterator());
			}
			List<Iterator<mxICell>> toRemove = new ArrayList<>();
			for (Iterator<mxICell> iterator : iterators) {
				if (!iterator.hasNext())
					return true;
				else {
					mxICell nextOnIterator = iterator.next();
					if (!nextOnIterator.equals(vertex)) {
						toRemove.add(iterator);
					}
				}
			}
			iterators.removeAll(toRemove);
		}
		for (Iterator<mxICell> iterator : iterators) {
			if (!iterator.hasNext())
				return true;
		}
		return false;
	}

	public mxICell nodeAt(int at) {
		return path.get(at);
	}

	// [from, to)
	public Path subPath(int from, int to) {
		return new Path(path.subList(from, to));
	}

	public mxICell getFirstNode() {
		return path.get(0);
	}

	@Override
	public int hashCode() {
		// Equal paths always have the same size, so this stays consistent with equals.
		return path.size();
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof Path) {
			Path p = (Path) o;
			if (p.getSize() == getSize()) {
				for (int i = 0; i < getSize(); i++) {
					if (!p.getNode(i).equals(getNode(i))) {
						return false;
					}
				}
				return true;
			} else
				return false;
		} else
			return false;
	}
}
