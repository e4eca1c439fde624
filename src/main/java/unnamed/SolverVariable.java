package unnamed;

import java.util.ArrayList;

/**
 * A variable of the layout solver, the position of one anchor. id is -1 until a system registers
 * it; computedValue is its value after the last solve.
 */
public class SolverVariable {

    public enum Type {
        UNRESTRICTED, CONSTANT, SLACK, ERROR, UNKNOWN
    }

    public final Type type;
    public final String name;
    public int id = -1;
    public float computedValue;
    /** How many rows hold this variable, and those rows. */
    public int usageInRowCount;
    public final ArrayList<SolverRow> rows = new ArrayList<>();

    public SolverVariable(Type type, String name) {
        this.type = type;
        this.name = name;
    }

    public void addToRow(SolverRow row) {
        if (!this.rows.contains(row)) {
            this.rows.add(row);
        }
    }

    public void removeFromRow(SolverRow row) {
        this.rows.remove(row);
    }

    /** Forgets the registration and the value, so the variable can be used in a new solve. */
    public void reset() {
        this.id = -1;
        this.computedValue = 0.0f;
        this.usageInRowCount = 0;
        this.rows.clear();
    }
}
