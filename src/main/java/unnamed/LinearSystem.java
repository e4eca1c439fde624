package unnamed;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The layout solver's system of equations between anchor positions. It solves by relaxation: the
 * rows are applied weakest first, so where two rows disagree the stronger one holds, and this is
 * repeated until no value changes.
 */
public class LinearSystem {
    private final ResourcePools pools = new ResourcePools();
    private final ArrayList<SolverRow> rows = new ArrayList<>();
    private final ArrayList<SolverVariable> registered = new ArrayList<>();
    private boolean solved;

    /** The anchor's variable, created and registered on first use. */
    public SolverVariable createObjectVariable(ConstraintAnchor anchor) {
        SolverVariable variable = anchor.getResolutionNode();
        if (variable == null) {
            anchor.createResolutionNode(this.pools);
            variable = anchor.getResolutionNode();
        }
        if (variable.id == -1) {
            variable.id = this.registered.size();
            this.registered.add(variable);
        }
        return variable;
    }

    /** a = b + margin. */
    public void addEquality(SolverVariable a, SolverVariable b, int margin, int strength) {
        addConstraint(createRow(a, b, margin, false, strength));
    }

    /** a = value, at the highest strength. */
    public void addEquality(SolverVariable a, int value) {
        SolverRow row = new SolverRow();
        row.variable = a;
        row.constant = value;
        row.strength = Integer.MAX_VALUE;
        addConstraint(row);
    }

    /** a >= b + margin. */
    public void addGreaterThan(SolverVariable a, SolverVariable b, int margin, int strength) {
        addConstraint(createRow(a, b, margin, true, strength));
    }

    /** a <= b + margin. */
    public void addGreaterBound(SolverVariable a, SolverVariable b, int margin, int strength) {
        SolverRow row = createRow(a, b, margin, false, strength);
        row.lessThan = true;
        addConstraint(row);
    }

    /**
     * Places a (after b by m1) and d (before c by m2) so that the free space splits by bias:
     * (1 - bias) * (a - b - m1) = bias * (c - d - m2).
     */
    public void addCentering(SolverVariable a, SolverVariable b, int m1, float bias, SolverVariable c, SolverVariable d, int m2, int strength) {
        SolverRow row = new SolverRow();
        row.strength = strength;
        if (bias < 1.0f) {
            float k = bias / (1.0f - bias);
            row.variable = a;
            row.constant = m1 - k * m2;
            row.terms.put(b, 1.0f);
            row.terms.put(c, k);
            row.terms.put(d, -k);
        } else {
            row.variable = d;
            row.constant = -m2;
            row.terms.put(c, 1.0f);
        }
        addConstraint(row);
    }

    public SolverRow createRow() {
        return new SolverRow();
    }

    public void addConstraint(SolverRow row) {
        this.rows.add(row);
        this.solved = false;
    }

    /** a = percent * b. */
    public static SolverRow createRowDimensionPercent(LinearSystem system, SolverVariable a, SolverVariable b, float percent) {
        SolverRow row = new SolverRow();
        row.variable = a;
        row.terms.put(b, percent);
        row.strength = 8;
        return row;
    }

    /** The anchor's position, rounded, after solving the rows added so far. */
    public int getObjectVariableValue(ConstraintAnchor anchor) {
        SolverVariable variable = anchor.getResolutionNode();
        if (variable == null) {
            return 0;
        }
        solve();
        return (int) (variable.computedValue + 0.5f);
    }

    private static SolverRow createRow(SolverVariable a, SolverVariable b, int margin, boolean greaterThan, int strength) {
        SolverRow row = new SolverRow();
        row.variable = a;
        row.constant = margin;
        row.terms.put(b, 1.0f);
        row.greaterThan = greaterThan;
        row.strength = strength;
        return row;
    }

    private void solve() {
        if (this.solved) {
            return;
        }
        ArrayList<SolverRow> ordered = new ArrayList<>(this.rows);
        Collections.sort(ordered, (x, y) -> Integer.compare(x.strength, y.strength));
        for (int pass = 0; pass <= ordered.size() + 1; pass++) {
            boolean changed = false;
            for (SolverRow row : ordered) {
                float value = row.evaluate();
                if (row.greaterThan ? row.variable.computedValue < value : row.lessThan ? row.variable.computedValue > value : row.variable.computedValue != value) {
                    row.variable.computedValue = value;
                    changed = true;
                }
            }
            if (!changed) {
                break;
            }
        }
        this.solved = true;
    }
}
