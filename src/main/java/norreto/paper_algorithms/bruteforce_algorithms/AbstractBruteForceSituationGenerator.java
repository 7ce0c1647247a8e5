package norreto.paper_algorithms.bruteforce_algorithms;

import com.mxgraph.model.mxICell;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import norreto.SituationsGeneratorInterface;
import norreto.paper_algorithms.Path;
import norreto.paper_algorithms.measuring.Stopwatches;

import structure.GraphModelCore;
import structure.Priority;
import structure.TestSituations;

/**
 * Produces test situations through a fixed pipeline. Subclasses supply the test requirements.
 * algorithm1 collects breadth-first paths from the start node, algorithm2 extends each to an end
 * node, and algorithm3 picks or builds start-to-end paths for the requirements. The subclass turns
 * the chosen node paths into edge paths, which are wrapped with its combinations and the default
 * edge priority into TestSituations. Only algorithms 1 to 3 run between the stopwatch start and
 * stop, so requirement generation and conversion are not timed.
 */
public abstract class AbstractBruteForceSituationGenerator implements SituationsGeneratorInterface {

	protected GraphModelCore model;

	protected Priority defaultEdgePriority;

	public AbstractBruteForceSituationGenerator(GraphModelCore model, Priority defaultEdgePriority) {
		this.model = model;
		this.defaultEdgePriority = defaultEdgePriority;
	}

	@Override
	public TestSituations generateTestSituations() throws Exception {

		// Only the model's start node seeds the search, and it is the only first node algorithm3
		// accepts.
		List<mxICell> initialNodes = new ArrayList<>();
		initialNodes.add(model.getStart());

		PathsResult tr = generateTestRequirements();
		printPaths(tr.getContent(), "Prioritized subpaths:");
		Stopwatches.getInsatnce().start();
		List<Path> setOfPaths = algorithm1(initialNodes);
		printPaths(setOfPaths, "ALG 1 output");

		List<mxICell> ends = getEnds(model);
		List<Path> setOfTestPaths = algorithm2(setOfPaths, ends);

		printPaths(setOfTestPaths, "ALG 2 output");

		List<Path> ctr = algorithm3(setOfTestPaths, tr.getContent(), initialNodes, ends);
		Stopwatches.getInsatnce().stop();
		printPaths(ctr, "ALG 3 output");

		List<Deque<mxICell>> testSituations = convertNodePathsToEdgePaths(ctr);

		return new TestSituations(getCombinations(), testSituations, defaultEdgePriority);
	}

	protected abstract List<Deque<mxICell>> convertNodePathsToEdgePaths(List<Path> content);

	protected abstract PathsResult generateTestRequirements();

	private void printList(List<mxICell> list, String head) {
		System.out.println(head);
		System.out.println(new Path(list).toString());
	}

	private void printPaths(Collection c, String head) {
		System.out.println(head);
		for (Object o : c) {
			System.out.println(o.toString());
		}
	}

	/**
	 * A fresh BFSCoverAllNodesPathsLogic is made for each initial node because the logic keeps
	 * per-search state.
	 */
	private List<Path> algorithm1(List<mxICell> initialNodes) {
		List<Path> paths = new ArrayList<>();
		for (mxICell initialNode : initialNodes) {

			BFSCoverAllNodesPathsLogic logic = new BFSCoverAllNodesPathsLogic();

			GraphSearch.run(model, initialNode, logic);

			paths.addAll(logic.getResult().getContent());

		}
		paths = removeRedundantPaths(paths);

		return paths;
	}

	private List<Path> removeRedundantPaths(List<Path> paths) {
		// Duplicates collapse through Path.equals and hashCode, and the list order is not kept.
		return new ArrayList<>(new HashSet<>(paths));
	}

	private List<Path> algorithm2(List<Path> setOfPaths, List<mxICell> finalNodes) {
		List<Path> paths = new ArrayList<>();

		for (Path path : setOfPaths) {
			// Copied so that chopping and extending never change the paths from algorithm1.
			path = new Path(path);
			mxICell lastNode = path.getLastNode();
			if (finalNodes.contains(lastNode)) {
				paths.add(path);
			} else {
				boolean notDone = true;
				// Each end node still in the path cuts it at that node's first occurrence, so the
				// path stops at the earliest end node it holds. With end E1 at index 5 and E2 at
				// index 3, indices 0 to 3 remain in either loop order.
				for (mxICell finalNode : finalNodes) {
					if (path.contains(finalNode)) {
						path.chopLast(finalNode);
						notDone = false;
					}
				}
				if (notDone) {
					// Only paths holding no end node are extended, by the shortest path from their
					// last node to any end; concatenate drops that path's first node, which equals
					// lastNode.
					BFSFindShortestPathToEndLogic logic = new BFSFindShortestPathToEndLogic(finalNodes);

					GraphSearch.run(model, lastNode, logic);
					Path pathFromLastNodeToFinal = logic.getResult();
					path.concatenate(pathFromLastNodeToFinal);
				}
				paths.add(path);
			}
		}
		return removeRedundantPaths(paths);
	}

	private List<Path> algorithm3(List<Path> testPaths, List<Path> testRequirements, List<mxICell> inits,
			List<mxICell> finals) {

		Set<Path> ctr = new HashSet<>();
		List<Path> toBeDone = new ArrayList<>();

		// A requirement already inside some test path is covered by the first such path, which
		// goes into ctr.
		for (Path testRequirement : testRequirements) {
			boolean done = false;
			for (Path testPath : testPaths) {
				if (testPath.contains(testRequirement)) {
					ctr.add(testPath);
					done = true;
					break;
				}
			}
			if (!done) {
				toBeDone.add(testRequirement);
			}
		}

		for (Path testRequirement : toBeDone) {
			System.out.println("TR path: " + testRequirement.toString());
			mxICell first = testRequirement.getFirstNode();
			mxICell last = testRequirement.getLastNode();
			if (inits.contains(first) && finals.contains(last)) {
				System.out.println("Full path: " + testRequirement.toString());
				ctr.add(new Path(testRequirement));
			} else {
				// Each pass grows the requirement at both ends. A test path holding its first node
				// supplies the prefix up to that node's first occurrence; one holding its last
				// node supplies the suffix from that node's last occurrence. concatenate drops the
				// shared node each time. For requirement B D with test paths S B C E and S D E,
				// this gives S B D and then S B D E, which starts at the start node and ends at an
				// end node.
				while (!(inits.contains(first) && finals.contains(last))) {
					for (Path testPath : testPaths) {
						if (testPath.contains(first)) {
							Path path = new Path(testPath);
							path.chopLast(first);
							path.concatenate(testRequirement);
							testRequirement = path;
							first = testRequirement.getFirstNode();
						}
						if (testPath.contains(last)) {
							Path path = new Path(testPath);
							path.chopFirst(last);
							testRequirement.concatenate(path);
							last = testRequirement.getLastNode();
						}
					}
				}
				ctr.add(testRequirement);
			}
		}

		return new ArrayList<>(ctr);

	}

	public List<mxICell> getEnds(GraphModelCore model) {
		List<mxICell> ends = new ArrayList<>();
		List<mxICell> nodes = model.getNodes();
		for (mxICell node : nodes) {
			// End nodes are the nodes with no outgoing edges in model.getGraph().
			if (model.getGraph().getOutgoingEdges(node).length == 0) {
				ends.add(node);
			}
		}
		return ends;
	}

	public abstract Map<mxICell, List<Deque<mxICell>>> getCombinations();
}
