package norreto.paper_algorithms;

import com.mxgraph.model.mxICell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import norreto.paper_algorithms.bruteforce_algorithms.BFSFindShortestPathToEndLogic;
import norreto.paper_algorithms.bruteforce_algorithms.GraphSearch;

import structure.GraphModelCore;

public class SplitSuperTestAlgorithm {

	/**
	 * Cuts the path where two neighbours are not joined by an edge. A piece that does not begin at
	 * the start gets the shortest path from the start in front, and one that does not end at an
	 * end node (no outgoing edges) the shortest path to the nearest end behind.
	 */
	public static List<Path> spliltSuperTestToPaths(Path path, GraphModelCore model){
		List<mxICell> ends = model.getNodes().stream().filter(n -> model.getOutgoingEdges(n).length == 0)
				.collect(Collectors.toList());
		List<Path> paths = new ArrayList<>();
		Path piece = new Path(path.getFirstNode());
		for (int i = 1; i < path.getSize(); i++) {
			if (joined(model, path.getNode(i - 1), path.getNode(i))) {
				piece.add(path.getNode(i));
			} else {
				paths.add(completed(piece, model, ends));
				piece = new Path(path.getNode(i));
			}
		}
		paths.add(completed(piece, model, ends));
		return paths;
	}

	private static Path completed(Path piece, GraphModelCore model, List<mxICell> ends) {
		if (!piece.getFirstNode().equals(model.getStart())) {
			Path fromStart = shortestPath(model, model.getStart(), Collections.singletonList(piece.getFirstNode()));
			fromStart.concatenate(piece);
			piece = fromStart;
		}
		if (!ends.contains(piece.getLastNode())) {
			piece.concatenate(shortestPath(model, piece.getLastNode(), ends));
		}
		return piece;
	}

	private static boolean joined(GraphModelCore model, mxICell source, mxICell target) {
		return Arrays.stream(model.getOutgoingEdges(source)).anyMatch(e -> ((mxICell) e).getTerminal(false).equals(target));
	}

	private static Path shortestPath(GraphModelCore model, mxICell from, List<mxICell> to) {
		BFSFindShortestPathToEndLogic logic = new BFSFindShortestPathToEndLogic(to);
		GraphSearch.run(model, from, logic);
		return logic.getResult();
	}
}
