/*
 * Builds test paths from a model in three steps: paper_Alg4 joins the subclass requirements into
 * one superstring path, paper_Alg6 splits that path along the graph's test paths, and each
 * distinct result is mapped back to model cells. Subclasses supply the requirements, the
 * node-to-edge conversion and the final TestSituations wrapping. measureRequirementsTime decides
 * whether requirement generation falls inside the measured time.
 */
package norreto.paper_algorithms.setcovering_algorithms;

import com.mxgraph.model.mxICell;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import norreto.SituationsGeneratorInterface;
import norreto.paper_algorithms.GraphAdapter;
import norreto.paper_algorithms.generator_utils.TransformationUtils;
import norreto.paper_algorithms.measuring.Stopwatches;
import norreto.paper_algorithms.nanliimplementation.Graph;
import norreto.paper_algorithms.nanliimplementation.Node;
import norreto.paper_algorithms.nanliimplementation.Path;

import structure.AbstractGraphCell;
import structure.GraphModelCore;
import structure.TestSituations;

public abstract class AbstractSetCoveringGenerator implements SituationsGeneratorInterface {

    private GraphModelCore model;
    /**
     * When true the stopwatch starts before getTestRequirements, otherwise right after it, so
     * exactly one of the two start calls runs per generation.
     */
    private boolean measureRequirementsTime;

    public GraphModelCore getModel() {
        return model;
    }

    public AbstractSetCoveringGenerator(GraphModelCore model, boolean measureRequirementsTime) {
        this.model = model;
        this.measureRequirementsTime = measureRequirementsTime;
    }

    @Override
    public TestSituations generateTestSituations() throws Exception {
        Graph graph = GraphAdapter.from(model);
        if (measureRequirementsTime) {
            Stopwatches.getInsatnce().start(); // start time measurement
        }
        List<Path> requirements = getTestRequirements();
        if (!measureRequirementsTime) {
            Stopwatches.getInsatnce().start(); // start time measurement
        }
        System.out.println("requirements: ");
        requirements.forEach(System.out::println);
        System.out.println("");
        Path superString = graph.paper_Alg4(requirements);
        System.out.println("Test paths");
        List<Path> testPath = graph.findTestPath();
        testPath.forEach(System.out::println);
        List<Path> pathsTmp = graph.paper_Alg6(superString, testPath);
        // Keeps one copy of each equal path at its last position: [A, B, A] becomes [B, A], since
        // the second A removes the first before being appended.
        List<Path> paths = new LinkedList<>();
        pathsTmp.forEach(path -> {
            paths.remove(path);
            paths.add(path);
        });
        // Stopped here so that mapping paths back to model cells and the subclass's edge
        // conversion are not measured.
        Stopwatches.getInsatnce().stop(); // stop time measurement

        // Node names map to cells. A duplicate name keeps the last node, and a path node with no
        // matching name adds null to the test case.
        Map<String, mxICell> nameNodeMap = new HashMap<>();
        for (mxICell node : model.getNodes()) {
            nameNodeMap.put(((AbstractGraphCell) node.getValue()).getName(), node);
        }
        List<Deque<mxICell>> ts = new ArrayList<>();
        for (Path path : paths) {
            Iterator<Node> iterator = path.getNodeIterator(); // list of edges
            Deque<mxICell> tc = new LinkedList<mxICell>();

            while (iterator.hasNext()) {
                tc.add(nameNodeMap.get(iterator.next().getObject().toString()));
            }
            
            // edges represented by nodes  => edges represented by edges + order the edges based on priorities and apply corrections
            norreto.paper_algorithms.Path nodesPath = new norreto.paper_algorithms.Path(new LinkedList<>(tc));
            // The subclass picks the model edge for each node pair, and the resulting edge path is
            // reversed before its steps become the test case.
            norreto.paper_algorithms.Path edgesPath = TransformationUtils.reversePath(convertNodePathToEdgePath(nodesPath));
            ts.add(new LinkedList<>(edgesPath.getPathSteps())); // add list of nodes in edge representation (nodes are written as edges)
        }
        return getTestSituation(ts);
    }

    protected abstract norreto.paper_algorithms.Path convertNodePathToEdgePath(norreto.paper_algorithms.Path nodePath);

    @Override
    public void setCancelled() {
        throw new RuntimeException("Not implemented yet.");
    }

    protected abstract List<Path> getTestRequirements();

    protected abstract TestSituations getTestSituation(List<Deque<mxICell>> ts);
}
