/*
 * Holds one sparse row of a linear system: variable ids and coefficients sit in parallel arrays,
 * chained into a singly linked list through nextIndices starting at head. A new node is linked
 * after the last visited node with a smaller id, which keeps ids ascending when the list already
 * is. removeVariable writes -1 into a freed slot's id, and lastIndex and full decide where the
 * next node goes; when no free slot exists, all three arrays double. Inserts and removals update
 * the variable's usageInRowCount and its membership in owner. Every walk stops at -1 or after size
 * nodes.
 */
package unnamed;

import java.util.Arrays;

public class VariableLinkedRow implements SolverRow.LinearRow {

    /**
     * In addToVariable, amounts and sums strictly between -EPSILON and EPSILON count as zero.
     * setVariable treats only an exact 0 as zero.
     */
    public static float EPSILON = 0.001f;

    public int size = 0;
    /**
     * capacity tracks the array length and doubles on growth, starting at 8.
     */
    public int capacity = 8;
    /**
     * Cleared by removeVariable when the removed variable is this one.
     */
    public SolverVariable constantVariable = null;
    public int[] variableIds = new int[capacity];
    public int[] nextIndices = new int[capacity];
    public float[] coefficients = new float[capacity];
    /**
     * Slot of the first node, or -1 when the row is empty.
     */
    public int head = -1;
    /**
     * While filling slots in order, lastIndex is the last slot handed out. Once full, it holds the
     * most recently freed slot, to be reused next.
     */
    public int lastIndex = -1;
    public boolean full = false;

    public final SolverRow owner;
    /**
     * pool.materials maps a stored variable id back to its SolverVariable.
     */
    public final ResourcePools pool;

    public VariableLinkedRow(SolverRow linearSystem, ResourcePools pools) {
        this.owner = linearSystem;
        this.pool = pools;
    }

    @Override
    public boolean hasVariable(SolverVariable v) {
        if (head == -1) {
            return false;
        }
        // A linear walk, so the cost grows with size.
        int current = head;
        int counter = 0;
        while (current != -1 && counter < size) {
            if (variableIds[current] == v.id) {
                return true;
            }
            current = nextIndices[current];
            counter++;
        }
        return false;
    }

    @Override
    public SolverVariable getVariable(int index) {
        int current = head;
        int counter = 0;

        while (current != -1 && counter < size) {
            // index is a position in the list, not an array slot; past the end the method returns
            // null.
            if (counter == index) {
                return pool.materials[variableIds[current]];
            }
            current = nextIndices[current];
            counter++;
        }

        return null;
    }

    @Override
    public void invert() {
        int current = head;
        int counter = 0;
        while (current != -1 && counter < size) {
            coefficients[current] = -1 * coefficients[current];
            current = nextIndices[current];
            counter++;
        }
    }

    /**
     * Each variable is detached from owner, then the list is reset. Array contents stay, but
     * lastIndex -1 makes the next inserts refill from slot 0.
     */
    @Override
    public final void clear() {
        int current = head;
        int counter = 0;
        while (current != -1 && counter < size) {
            SolverVariable variable = pool.materials[variableIds[current]];
            if (variable != null) {
                variable.removeFromRow(owner);
            }
            current = nextIndices[current];
            counter++;
        }
        head = -1;
        lastIndex = -1;
        full = false;
        size = 0;
    }

    /**
     * Substitutes system's row for system.variable: takes this row's coefficient c of that
     * variable, removes it, then adds c times each term of system's row. For example, in 2x + y
     * with x defined as 3z - y, c is 2, x goes, 6z is added, and y becomes y - 2y, so the row is
     * -y + 6z. If the variable is absent, c is 0 and every add is skipped as below EPSILON.
     */
    @Override
    public float updateFromRow(SolverRow system, boolean checkname) {
        SolverRow.LinearRow row = system.variables;
        float value = getCoefficient(system.variable);
        removeVariable(system.variable, checkname);
        int rv = 0;
        for (int i = 0, variableSize = row.getSize(); i < variableSize; i++) {
            // rv always equals i, so the source row is read by position.
            SolverVariable variable = row.getVariable(rv);
            float newValue = row.getCoefficient(variable);
            addToVariable(variable, newValue * value, checkname);
            rv++;
        }
        return value;
    }

    @Override
    public final float getCoefficient(SolverVariable variable) {
        int current = head;
        int counter = 0;
        while (current != -1 && counter < size) {
            if (variableIds[current] == variable.id) {
                return coefficients[current];
            }
            current = nextIndices[current];
            counter++;
        }
        // An absent variable reads as 0.
        return 0;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public void addToVariable(SolverVariable v, float amount, boolean checkName) {
        // Near-zero amounts never create or change a term.
        if (amount > -EPSILON && amount < EPSILON) {
            return;
        }
        if (head == -1) {
            // empty linked list
            head = 0;
            coefficients[head] = amount;
            variableIds[head] = v.id;
            nextIndices[head] = -1;
            v.usageInRowCount++;
            v.addToRow(owner);
            size++;
            if (!full) {
                lastIndex++;
                if (lastIndex >= variableIds.length) {
                    full = true;
                    lastIndex = variableIds.length - 1;
                }
            }
            return;
        }
        int current = head;
        int counter = 0;
        int previous = -1;
        while (current != -1 && counter < size) {
            int id = variableIds[current];
            if (id == v.id) {
                // match found
                float newValue = coefficients[current] + amount;
                // The sum snaps to zero so float residue removes the term; for example, 0.5 +
                // (-0.4995) = 0.0005 becomes 0.
                if (newValue > -EPSILON && newValue < EPSILON) {
                    // close to zero
                    newValue = 0f;
                }
                coefficients[current] = newValue;
                if (newValue == 0) {
                    // remove
                    if (current == head) {
                        // previous holds the node before current here because ids ascend.
                        head = nextIndices[current];
                    } else {
                        nextIndices[previous] = nextIndices[current];
                    }
                    // checkName decides only the detach from owner, while the usage count always
                    // drops.
                    if (checkName) {
                        v.removeFromRow(owner);
                    }
                    // When full, the freed slot becomes the next one to reuse.
                    if (full) {
                        lastIndex = current;
                    }
                    v.usageInRowCount--;
                    size--;
                }
                return;
            }
            // Keeps previous on the last node whose id is below the new one, so the insert point
            // follows id order.
            if (id < v.id) {
                previous = current;
            }
            current = nextIndices[current];
            counter++;
        }
        // no match found
        int availableIndex = -1;
        // Slot choice: when full, reuse lastIndex only if its id is -1, otherwise force a scan or
        // growth. When not full, take the next slot in order.
        if (full) {
            if (variableIds[lastIndex] != -1) {
                availableIndex = variableIds.length;
            } else {
                availableIndex = lastIndex;
            }
        } else {
            availableIndex = lastIndex + 1;
        }
        // If there are fewer live nodes than slots, a scan finds a slot marked -1.
        if (availableIndex >= variableIds.length && size < variableIds.length) {
            for (int i = 0; i < variableIds.length; i++) {
                if (variableIds[i] == -1) {
                    availableIndex = i;
                    break;
                }
            }
        }
        // Growth example: with capacity 8 and every slot taken, the node goes in slot 8, capacity
        // becomes 16, and lastIndex moves from 7 to 8 below.
        if (availableIndex >= variableIds.length) {
            availableIndex = variableIds.length;
            capacity *= 2;
            full = false;
            lastIndex = availableIndex - 1;
            coefficients = Arrays.copyOf(coefficients, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }
        variableIds[availableIndex] = v.id;
        coefficients[availableIndex] = amount;
        // The node links after previous, or becomes the new head when no smaller id was seen.
        if (previous != -1) {
            nextIndices[availableIndex] = nextIndices[previous];
            nextIndices[previous] = availableIndex;
        } else {
            nextIndices[availableIndex] = head;
            head = availableIndex;
        }
        v.usageInRowCount++;
        v.addToRow(owner);
        size++;
        if (!full) {
            lastIndex++;
        }
        // Caps lastIndex at the last slot and switches to reuse mode.
        if (lastIndex >= variableIds.length) {
            full = true;
            lastIndex = variableIds.length-1;
        }
    }

    @Override
    public float getCoefficientAt(int index) {
        int current = head;
        int counter = 0;
        while (current != -1 && counter < size) {
            if (counter == index) {
                return coefficients[current];
            }
            current = nextIndices[current];
            counter++;
        }
        return 0;
    }

    @Override
    public final float removeVariable(SolverVariable variable, boolean removeFromDefinition) {
        if (constantVariable == variable) {
            constantVariable = null;
        }
        if (head == -1) {
            return 0f;
        }
        int current = head;
        int counter = 0;
        int previous = -1;
        while (current != -1 && counter < size) {
            if (variableIds[current] == variable.id) {
                if (current == head) {
                    head = nextIndices[current];
                } else {
                    nextIndices[previous] = nextIndices[current];
                }
                if (removeFromDefinition) {
                    variable.removeFromRow(owner);
                }
                variable.usageInRowCount--;
                size--;
                // -1 marks the slot as free, for the slot checks and the scan in the insert paths.
                variableIds[current] = -1;
                if (full) {
                    lastIndex = current;
                }
                return coefficients[current];
            }
            previous = current;
            current = nextIndices[current];
            counter++;
        }
        return 0f;
    }

    @Override
    public void divide(float amount) {
        int current = head;
        int counter = 0;
        while (current != -1 && counter < size) {
            coefficients[current] = coefficients[current] / amount;
            current = nextIndices[current];
            counter++;
        }
    }

    @Override
    public final void setVariable(SolverVariable v, float amount) {
        if (amount == 0) {
            removeVariable(v, true);
            return;
        }
        if (head == -1) {
            // empty list
            head = 0;
            coefficients[head] = amount;
            variableIds[head] = v.id;
            nextIndices[head] = -1;
            v.usageInRowCount++;
            v.addToRow(owner);
            size++;
            if (!full) {
                lastIndex++;
                if (lastIndex >= variableIds.length) {
                    full = true;
                    lastIndex = variableIds.length - 1;
                }
            }
            return;
        }
        int current = head;
        int counter = 0;
        int previous = -1;
        while (current != -1 && counter < size) {
            if (variableIds[current] == v.id) {
                // match found
                coefficients[current] = amount;
                return;
            }
            if (variableIds[current] < v.id) {
                previous = current;
            }
            current = nextIndices[current];
            counter++;
        }
        // no match found
        int availableIndex = -1;
        if (full) {
            if (variableIds[lastIndex] != -1) {
                availableIndex = variableIds.length;
            } else {
                availableIndex = lastIndex;
            }
        } else {
            availableIndex = lastIndex + 1;
        }
        if (availableIndex >= variableIds.length && size < variableIds.length) {
            for (int i = 0; i < variableIds.length; i++) {
                if (variableIds[i] == -1) {
                    availableIndex = i;
                    break;
                }
            }
        }
        if (availableIndex >= variableIds.length) {
            availableIndex = variableIds.length;
            capacity *= 2;
            full = false;
            lastIndex = availableIndex - 1;
            coefficients = Arrays.copyOf(coefficients, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }
        variableIds[availableIndex] = v.id;
        coefficients[availableIndex] = amount;
        if (previous != -1) {
            nextIndices[availableIndex] = nextIndices[previous];
            nextIndices[previous] = availableIndex;
        } else {
            nextIndices[availableIndex] = head;
            head = availableIndex;
        }
        v.usageInRowCount++;
        v.addToRow(owner);
        size++;
        if (!full) {
            lastIndex++;
        }
        // Unlike addToVariable, a row whose size reaches the array length is also marked full
        // here.
        if (size >= variableIds.length) {
            full = true;
        }
        if (lastIndex >= variableIds.length) {
            full = true;
            lastIndex = variableIds.length - 1;
        }
    }

    @Override
    public String toString() {
        String s = "";
        int current = head;
        int counter = 0;
        while (current != -1 && counter < size) {
            s += " -> ";
            s += coefficients[current] + " : ";
            s += pool.materials[variableIds[current]];
            current = nextIndices[current];
            counter++;
        }
        return s;
    }
}
