package listeners;

import structure.AbstractGraphCell;

/**
 * Told by a cell each time one of its shown fields changes.
 */
public interface AbstractGraphCellListener {
    void graphCellChanged(AbstractGraphCell cell);
}
