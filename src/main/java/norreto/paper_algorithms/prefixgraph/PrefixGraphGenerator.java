/*
 * Runs the prefix-graph pipeline with priority-aware behaviour. The same lowestPriority and
 * defaultPriority pair selects the requirements from GraphAdapter, guides the choice of edge for
 * each node pair and labels the returned TestSituations with lowestPriority.
 */
package norreto.paper_algorithms.prefixgraph;

import com.mxgraph.model.mxICell;

import java.util.Deque;
import java.util.HashMap;
import java.util.List;

import norreto.paper_algorithms.GraphAdapter;
import norreto.paper_algorithms.Path;
import norreto.paper_algorithms.generator_utils.TransformationUtils;

import structure.GraphModelCore;
import structure.Priority;
import structure.TestSituations;

public class PrefixGraphGenerator extends AbstractPrefixGraphGenerator {
    private Priority lowestPriority;
    private Priority defaultPriority;
    /**
     * Passed unchanged to GraphAdapter.getRequirements and used nowhere else.
     */
    private boolean simpleReq;

    public PrefixGraphGenerator(GraphModelCore model, Priority lowestPriority, Priority defaultPriority, boolean simpleReq) {
        super(model);
        this.lowestPriority = lowestPriority;
        this.defaultPriority = defaultPriority;
        this.simpleReq = simpleReq;
    }

    @Override
    protected Path convertNodePathToEdgePath(Path nodePath) {
        return TransformationUtils.convertNodePathToEdgesPathWithRespectToPriorities(nodePath, getModel(), lowestPriority, defaultPriority);
    }

    @Override
    public void setCancelled() {
        throw new RuntimeException("Not implemented yet.");
    }

    @Override
    protected List<norreto.paper_algorithms.nanliimplementation.Path> getTestRequirements() {
        return GraphAdapter.getRequirements(getModel(), lowestPriority, defaultPriority, simpleReq);
    }

    @Override
    protected TestSituations getTestSituation(List<Deque<mxICell>> ts) {
        // The map passed to TestSituations starts empty, so only the step lists and lowestPriority
        // carry data.
        return new TestSituations(new HashMap<>(), ts, lowestPriority);
    }
}
