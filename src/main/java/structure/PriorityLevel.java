package structure;

/**
 * INCLUSIVE PRIORITY LEVELS
 * i.e if HIGH is selected, only HIGH priority is taken into account,
 * if MEDIUM is selected, HIGH and MEDIUM levels are both taken into account
 */
public enum PriorityLevel {
    HIGH(Priority.HIGH.getPriorityWeight()), MEDIUM(Priority.MEDIUM.getPriorityWeight());

    private int priorityNumber;

    PriorityLevel(int priorityNumber) {
        this.priorityNumber = priorityNumber;
    }

    /**
     * A threshold on weight. MEDIUM (2) accepts MEDIUM (2) and HIGH (3) but not LOW (1). HIGH
     * accepts only HIGH.
     */
    public boolean edgePriorityIsSameOrHigher(Priority priority) {
        return priorityNumber <= priority.getPriorityWeight();
    }
}
