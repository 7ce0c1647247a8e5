/*
 * Holds a graph cell's name, description, priority string and float probability, and calls
 * registered listeners after changes made through the String-taking setters and setFields.
 * getFields and setFields carry the four values as strings in one fixed order, and a single lazily
 * built DecimalFormat, shared by all cells, formats and parses the probability.
 */
package structure;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import listeners.AbstractGraphCellListener;

public abstract class AbstractGraphCell implements Serializable {

    public static final String INITIAL_EDGE_PRIORITY = "";
    private static DecimalFormat decimalFormat;
    protected String name, description;
    protected String priority;
    protected LinkedList<AbstractGraphCellListener> listeners;
    protected float limitedConnectionProbability;
    //None of fields below are "set" in any method
    public boolean visited;
    public boolean existWayToEnd;

    public float getLimitedConnectionProbability() {
        return limitedConnectionProbability;
    }

    /**
     * Does not notify listeners; setFields relies on this and notifies once after all four values
     * are set.
     */
    public void setLimitedConnectionProbability(float limitedConnectionProbability) {
        this.limitedConnectionProbability = limitedConnectionProbability;
    }

    public String getLimitedConnectionProbabilityString() {
        return getDecimalFormat().format(limitedConnectionProbability);
    }

    /**
     * Uses the shared format with '.' as separator, so "0.75" stores 0.75f; text that cannot be
     * parsed throws ParseException before the field changes, so no listener is called.
     */
    public void setLimitedConnectionProbabilityString(String limitedConnectionProbability) throws ParseException {
        this.limitedConnectionProbability = getDecimalFormat().parse(limitedConnectionProbability).floatValue();
        notifyListeners();
    }

    public AbstractGraphCell(String name) {
        this.name = name;
        listeners = new LinkedList<>();
        visited = false;
        existWayToEnd = false;
        description = "";
        limitedConnectionProbability = 0;
        priority = INITIAL_EDGE_PRIORITY;
    }

    public void addListener(AbstractGraphCellListener listener) {
        // The contains check, by equals, means a listener added twice is still called only once
        // per change.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(AbstractGraphCellListener listener) {
        listeners.removeAll(Collections.singleton(listener));
    }

    protected void notifyListeners() {
        listeners.forEach(listener -> listener.graphCellChanged(this));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        notifyListeners();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        notifyListeners();
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
        notifyListeners();
    }

    /**
     * Order is name, description, priority, probability, matching the indices 0 to 3 that
     * setFields reads.
     */
    public List<String> getFields() {
        List<String> f = new ArrayList<>();
        f.add(name);
        f.add(description);
        f.add(priority);
        // Two decimal places and a '.', as setFields parses it, so 0.5 becomes "0.50".
        f.add(String.format(Locale.ROOT, "%.2f", getLimitedConnectionProbability()));
        return f;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * The list needs at least four entries or get throws IndexOutOfBoundsException; fields are
     * assigned directly so listeners hear one notification at the end.
     */
    public void setFields(List<String> fields) {
        name = fields.get(0);
        description = fields.get(1);
        priority = fields.get(2);
        try {
            setLimitedConnectionProbability(getDecimalFormat().parse(fields.get(3)).floatValue());
        } catch (ParseException e) {
            // An unparsable fourth entry sets the probability to 0, while the first three values
            // stay set and listeners are still notified below.
            setLimitedConnectionProbability(0);
            e.printStackTrace();
        }
        notifyListeners();
    }

    public static DecimalFormat getDecimalFormat() {
        if (decimalFormat == null) {
            Locale currentLocale = Locale.getDefault();
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(currentLocale);
            // Forcing '.' whatever the default locale uses lets parsing accept the text getFields
            // writes with Locale.ROOT.
            otherSymbols.setDecimalSeparator('.');
            otherSymbols.setGroupingSeparator(' ');

            decimalFormat = new DecimalFormat("#0.00####", otherSymbols);
            decimalFormat.setMinimumFractionDigits(2);
            decimalFormat.setMaximumFractionDigits(6);
            // This overrides the minimum of 2 set above, and the integer limit keeps only the last
            // two digits, so 0.5 formats as "0.5", 3.25 as "3.25" and 123.5 as "23.5".
            decimalFormat.setMinimumFractionDigits(1);
            decimalFormat.setMaximumIntegerDigits(2);
        }
        return decimalFormat;
    }

}
