package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One equation of the layout solver: variable = constant + the sum of coefficient times variable
 * over terms, or (when greaterThan) variable at least that much. Stronger rows win over weaker ones.
 */
public class SolverRow {

    /** A row's terms kept in a sparse structure (VariableLinkedRow). */
    public interface LinearRow {
        boolean hasVariable(SolverVariable variable);

        SolverVariable getVariable(int index);

        void invert();

        void clear();

        float updateFromRow(SolverRow definition, boolean removeFromDefinition);

        float getCoefficient(SolverVariable variable);

        int getSize();

        void addToVariable(SolverVariable variable, float amount, boolean removeFromDefinition);

        float getCoefficientAt(int index);

        float removeVariable(SolverVariable variable, boolean removeFromDefinition);

        void divide(float amount);

        void setVariable(SolverVariable variable, float amount);
    }

    public SolverVariable variable;
    /** The terms as a linked row, for rows that keep them that way. */
    public LinearRow variables;
    public float constant;
    public final Map<SolverVariable, Float> terms = new LinkedHashMap<>();
    public boolean greaterThan;
    public boolean lessThan;
    public int strength;

    /**
     * Keeps the size of b (bStart..bEnd) to the size of a (aStart..aEnd) in the ratio of their
     * weights; equal sizes where a weight or the total is 0.
     */
    public SolverRow createEqualMatchDimensions(float weightA, float totalWeights, float weightB, SolverVariable aStart, SolverVariable aEnd, SolverVariable bStart, SolverVariable bEnd) {
        float ratio = weightA == 0.0f || totalWeights == 0.0f ? 1.0f : weightB / weightA;
        this.variable = bEnd;
        this.constant = 0.0f;
        this.terms.clear();
        this.terms.put(bStart, 1.0f);
        this.terms.put(aEnd, ratio);
        this.terms.put(aStart, -ratio);
        this.strength = 8;
        return this;
    }

    /** The value that the right-hand side has now. */
    public float evaluate() {
        float value = this.constant;
        for (Map.Entry<SolverVariable, Float> term : this.terms.entrySet()) {
            value += term.getValue() * term.getKey().computedValue;
        }
        return value;
    }
}
