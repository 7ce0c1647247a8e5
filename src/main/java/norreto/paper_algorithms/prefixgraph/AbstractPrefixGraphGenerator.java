/*
 * Builds test paths from a model through a prefix graph. Subclass requirements feed GraphUtil's
 * prefix and bipartite graphs, and paper_Alg6 splits the first path of the minimum covering found
 * there along the graph's test paths. Each distinct result is then mapped back to model cells.
 * Subclasses supply the requirements, the conversion of each node path to edges and the wrapping
 * of the final list into TestSituations.
 */
package norreto.paper_algorithms.prefixgraph;

import com.mxgraph.model.mxICell;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import norreto.SituationsGeneratorInterface;
import norreto.paper_algorithms.GraphAdapter;
import norreto.paper_algorithms.Utils;
import norreto.paper_algorithms.generator_utils.TransformationUtils;
import norreto.paper_algorithms.measuring.Stopwatches;
import norreto.paper_algorithms.nanliimplementation.Graph;
import norreto.paper_algorithms.nanliimplementation.GraphUtil;
import norreto.paper_algorithms.nanliimplementation.Node;
import norreto.paper_algorithms.nanliimplementation.Path;

import structure.AbstractGraphCell;
import structure.GraphModelCore;
import structure.TestSituations;

public abstract class AbstractPrefixGraphGenerator implements SituationsGeneratorInterface {
    private GraphModelCore model;

    public AbstractPrefixGraphGenerator(GraphModelCore model) {
        this.model = model;
    }

    public GraphModelCore getModel() {
        return model;
    }

    @Override
    public TestSituations generateTestSituations() throws Exception {
        Graph graph = GraphAdapter.from(model);
        // The stopwatch starts before the requirements are built, so their generation is part of
        // the measured time, and it stops before the paths are mapped back to model cells.
        Stopwatches.getInsatnce().start();
        List<Path> requirements = getTestRequirements(); // R 
        System.out.println("requirements: ");
        requirements.forEach(System.out::println);
        System.out.println("");
        List<Path> reverseTestRequirements = requirements
                .stream()
                .map(TransformationUtils::reversePath)
                .collect(Utils.toListReversed());
        System.out.println("reverse requirements");
        reverseTestRequirements.forEach(System.out::println);
        System.out.println("");
        Graph prefix = GraphUtil.getPrefixGraph(requirements); // \hat{G}
        // Initial and end nodes reach the bipartite graph as one string each: their node objects
        // are cast to String and joined with ", ", so a node object that is not a String fails the
        // cast here.
        String initialNodes = graph.getInitialNode().stream().map(i -> (String) i.getObject()).collect(Collectors.joining(", "));
        String endNodes = graph.getEndNodes().stream().map(i -> (String) i.getObject()).collect(Collectors.joining(", "));
        Graph bipartite = GraphUtil.getBipartiteGraph(prefix, initialNodes, endNodes); // G* \hat{G}
        // Only the first path of the returned list is used below, and an empty list makes get(0)
        // throw IndexOutOfBoundsException.
        List<Path> prefixGraph = bipartite.findMinimumPrimePathCoverageViaPrefixGraphOptimized(requirements);
        System.out.println(prefixGraph.get(0));
        System.out.println("Test paths");
        List<Path> testPath = graph.findTestPath();
        testPath.forEach(System.out::println);
        System.out.println("prime paths");
        List<Path> primePaths = graph.findPrimePaths();
        primePaths.forEach(System.out::println);
        List<Path> pathsTmp = graph.paper_Alg6(prefixGraph.get(0), testPath);
        // Keeps one copy of each path that is equal under Path.equals, at the place of its last
        // occurrence. For [A, B, A], A is added, then B, then A is removed and added again, giving
        // [B, A].
        List<Path> paths = new LinkedList<>();
        pathsTmp.forEach(path -> {
            paths.remove(path);
            paths.add(path);
        });
        Stopwatches.getInsatnce().stop(); // stop time measurement

        // Maps each model node's name to its cell, so that path nodes, matched by their toString,
        // can be turned back into cells. If two nodes share a name the later one wins, and a name
        // with no match adds null to the deque.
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
            // The subclass decides which model edge stands for each pair of nodes, and its result
            // is reversed before the steps are copied into the test case.
            norreto.paper_algorithms.Path edgesPath = TransformationUtils.reversePath(convertNodePathToEdgePath(nodesPath));
            ts.add(new LinkedList<>(edgesPath.getPathSteps())); // add list of nodes in edge representation for the actual test prefix (nodes are written as edges)
        }
        return getTestSituation(ts);
    }

    protected abstract norreto.paper_algorithms.Path convertNodePathToEdgePath(norreto.paper_algorithms.Path nodePath);

    @Override
    public void setCancelled() {
        throw new RuntimeException("Not implemented yet.");
    }

    protected abstract List<Path> getTestRequirements();

    /**
     * Receives one deque of steps per distinct test path, in the order kept by the deduplication
     * above.
     */
    protected abstract TestSituations getTestSituation(List<Deque<mxICell>> ts);
}
