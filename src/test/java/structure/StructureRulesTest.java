/*
 * Checks rules of the structure package. A cell's fields copy whole, and the limited connection
 * probability still reads back under a German default locale. A listener added twice hears a
 * change once. Algorithms are found by display name, and priorities compare and filter by level as
 * asserted.
 */
package structure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import listeners.AbstractGraphCellListener;

class StructureRulesTest {

    @Test
    void graphCellFieldsListenersAndProbability() throws ParseException {
        TestGraph.Cell cell = new TestGraph.Cell("Pay", "high");
        cell.setLimitedConnectionProbability(0.25f);
        TestGraph.Cell copy = new TestGraph.Cell("", "");
        copy.setFields(cell.getFields());
        assertEquals(cell.getFields(), copy.getFields());

        Locale locale = Locale.getDefault();
        // German formatting uses a decimal comma, so this checks that copying fields does not
        // depend on the locale; the finally block restores the default for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            copy.setFields(cell.getFields());
            assertEquals(0.25f, copy.getLimitedConnectionProbability());
        } finally {
            Locale.setDefault(locale);
        }

        List<AbstractGraphCell> heard = new ArrayList<>();
        AbstractGraphCellListener listener = heard::add;
        cell.addListener(listener);
        cell.addListener(listener);
        cell.setLimitedConnectionProbabilityString("0.5");
        // The listener was registered twice but heard the change once, so adding the same listener
        // again does not duplicate it.
        assertEquals(List.of(cell), heard);
        assertEquals("0.5", cell.getLimitedConnectionProbabilityString());
    }

    @Test
    void algorithmsAreFoundByTheirDisplayName() {
        // Lookup is by display name: "PPT" finds SMOKE_TEST, while the constant's own name is
        // rejected.
        assertEquals(Algorithm.SMOKE_TEST, Algorithm.getAlgorithm("PPT"));
        assertThrows(IllegalArgumentException.class, () -> Algorithm.getAlgorithm("SMOKE_TEST"));
    }

    @Test
    void priorityOrderAndLevels() {
        assertTrue(Priority.MEDIUM.isLowerThan(Priority.HIGH));
        assertTrue(Priority.LOW.isLowerThan(Priority.MEDIUM));
        // isLowerThan is strict, so equal priorities are never lower.
        assertFalse(Priority.HIGH.isLowerThan(Priority.HIGH));
        assertFalse(Priority.LOW.isLowerThan(Priority.LOW));
        assertTrue(Priority.HIGH.isHigherThan(Priority.MEDIUM));
        // A level accepts an edge whose priority is equal to or above it: MEDIUM takes HIGH but
        // not LOW, and HIGH refuses MEDIUM.
        assertTrue(PriorityLevel.MEDIUM.edgePriorityIsSameOrHigher(Priority.HIGH));
        assertFalse(PriorityLevel.MEDIUM.edgePriorityIsSameOrHigher(Priority.LOW));
        assertFalse(PriorityLevel.HIGH.edgePriorityIsSameOrHigher(Priority.MEDIUM));
    }
}
