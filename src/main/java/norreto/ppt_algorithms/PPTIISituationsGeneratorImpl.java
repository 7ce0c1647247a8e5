/*
 * Chooses the next test situation by how many uncovered combinations a path covers. Ties go to
 * more HIGH-priority edges, then to more MEDIUM ones, and any further tie keeps the earlier path
 * in iteration order.
 */
package norreto.ppt_algorithms;

import com.mxgraph.model.mxICell;

import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import structure.AbstractGraphCell;
import structure.GraphModelCore;
import structure.Priority;
import structure.PriorityLevel;

public class PPTIISituationsGeneratorImpl extends AbstractPPTSituationsGenerator {

	private static final Logger LOG = LogManager.getLogger();

	public PPTIISituationsGeneratorImpl(GraphModelCore model, int tdl, PriorityLevel pl, Priority defaultPriority){
		super(model, tdl, pl, defaultPriority);
	}

	@Override
	protected Deque<mxICell> selectMostExpensivePath(Collection<Deque<mxICell>> paths) throws Exception {
		LOG.info("SELECT MOST EXPENSIVE PATH FROM " + paths.size() + " PATHS");
		Deque<mxICell> bestPath = null;
		int bestNumberOfPrioCombinations = 0;
		int bestNumberOfHighEdges = 0;
		int bestNumberOfMediumEdges = 0;
		Map<Priority, Integer> bestPathsPrioritiesCounter = null;
		for (Iterator<Deque<mxICell>> pathIterator = paths.iterator(); pathIterator.hasNext();) {
			Deque<mxICell> path = pathIterator.next();
			// Per-path tally of edges by priority, rebuilt for every path.
			Map<Priority, Integer> pathsPrioritiesCounter = new HashMap<Priority, Integer>();
			for (mxICell edge : path) {
				Priority edgePriority;
				try {
					edgePriority = Priority.valueOf(((AbstractGraphCell) edge.getValue()).getPriority().toUpperCase());
				} catch (IllegalArgumentException | NullPointerException e) {
					// A missing priority or a name that is not a Priority constant counts as LOW.
					edgePriority = Priority.LOW;
				}
				int prioCounter;
				if (pathsPrioritiesCounter.get(edgePriority) == null) {
					prioCounter = 0;
				} else {
					prioCounter = pathsPrioritiesCounter.get(edgePriority);
				}
				prioCounter++;
				pathsPrioritiesCounter.put(edgePriority, prioCounter);
			}
			// The main score, taken from the shared remaining-combinations table.
			int numberOfPrioCombinations = countPrioCombinations(path);
			if (bestPath == null) {
				bestNumberOfPrioCombinations = numberOfPrioCombinations;
				bestPath = path;
				bestPathsPrioritiesCounter = pathsPrioritiesCounter;
			} else if (bestNumberOfPrioCombinations < numberOfPrioCombinations) {
				bestNumberOfPrioCombinations = numberOfPrioCombinations;
				bestPath = path;
				bestPathsPrioritiesCounter = pathsPrioritiesCounter;
			} else if (bestNumberOfPrioCombinations == numberOfPrioCombinations) {
				int numberOfHighEdges = pathsPrioritiesCounter.get(Priority.HIGH) != null
						? pathsPrioritiesCounter.get(Priority.HIGH) : 0;
				int numberOfMediumEdges = pathsPrioritiesCounter.get(Priority.MEDIUM) != null
						? pathsPrioritiesCounter.get(Priority.MEDIUM) : 0;
				bestNumberOfHighEdges = bestPathsPrioritiesCounter.get(Priority.HIGH) != null
						? bestPathsPrioritiesCounter.get(Priority.HIGH) : 0;
				bestNumberOfMediumEdges = bestPathsPrioritiesCounter.get(Priority.MEDIUM) != null
						? bestPathsPrioritiesCounter.get(Priority.MEDIUM) : 0;

				if (bestNumberOfHighEdges < numberOfHighEdges) {
					bestNumberOfPrioCombinations = numberOfPrioCombinations;
					bestPath = path;
					bestPathsPrioritiesCounter = pathsPrioritiesCounter;
				} else if (bestNumberOfHighEdges == numberOfHighEdges && bestNumberOfMediumEdges < numberOfMediumEdges) {
					bestNumberOfPrioCombinations = numberOfPrioCombinations;
					bestPath = path;
					bestPathsPrioritiesCounter = pathsPrioritiesCounter;
				}
			}
			// Removal goes through the iterator, so it prunes the caller's set of paths. The
			// remaining table only shrinks, so a path that covers nothing now cannot cover
			// anything later.
			if (numberOfPrioCombinations == 0) {
				pathIterator.remove();
			}
		}
		// bestPath stays null only when paths is empty.
		if (bestPath != null) {
			LOG.info("MOST EXPENSIVE PATH HAS " + bestNumberOfPrioCombinations + " PRIO COMBINATIONS, " + bestPath.size()
					+ " STEPS, " + bestPathsPrioritiesCounter.getOrDefault(Priority.HIGH, 0) + " HIGH PRIORITY EDGES AND "
					+ bestPathsPrioritiesCounter.getOrDefault(Priority.MEDIUM, 0) + " MEDIUM PRIORITY EDGES.");
			return bestPath;
		} else {
			throw new Exception("No most expensive path");
		}
	}

}
