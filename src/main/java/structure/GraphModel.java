/*
 * Gives model access: update bracketing, membership, edge terminals, and the node, edge and start
 * cells.
 */
package structure;

import com.mxgraph.model.mxICell;

import java.util.List;

public interface GraphModel {
    void beginUpdate();

    void endUpdate();

    boolean contains(Object cell);

    Object setTerminal(Object edge, Object terminal, boolean isSource);

    List<mxICell> getAllNodes();

    List<mxICell> getAllEdges();

    mxICell getStart();
}
