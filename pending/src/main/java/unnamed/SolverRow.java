package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One equation of the layout solver: variable = constant + the sum of coefficient times variable
 * over terms, or (when greaterThan) variable at least that much. Stronger rows win over weaker ones.
 */
public class SolverRow {
    public SolverVariable variable;
    public float constant;
    public final Map<SolverVariable, Float> terms = new LinkedHashMap<>();
    public boolean greaterThan;
    public int strength;

    /** The value that the right-hand side has now. */
    public float evaluate() {
        float value = this.constant;
        for (Map.Entry<SolverVariable, Float> term : this.terms.entrySet()) {
            value += term.getValue() * term.getKey().computedValue;
        }
        return value;
    }
}
