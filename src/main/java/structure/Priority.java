/*
 * Ranks edge priorities LOW, MEDIUM, HIGH with weights 1, 2 and 3.
 */
package structure;

public enum Priority {
    HIGH(3), MEDIUM(2), LOW(1);
    int priorityWeight;

    Priority(int priorityWeight) {
        this.priorityWeight = priorityWeight;
    }

    public int getPriorityWeight() {
        return priorityWeight;
    }

    /**
     * Decided case by case rather than by weight: nothing is lower than LOW, only LOW is lower
     * than MEDIUM, and everything but HIGH is lower than HIGH, so HIGH.isLowerThan(HIGH) is false.
     */
    public boolean isLowerThan(Priority other) {
        if (other == LOW) {
            return false;
        } else if (other == MEDIUM) {
            if (this == LOW) {
                return true;
            }
            return false;
        } else {
            if (this == HIGH) {
                return false;
            }
            return true;
        }
    }

    public boolean isHigherThan(Priority other) {
        return other.isLowerThan(this);
    }
}
