package unnamed;

/**
 * Node that accepts a TreeVisitor; its string form is produced by TreeVisitor.Printer.
 */
public abstract class VisitableNode {

    /**
     * Returns null unless a subclass overrides it.
     */
    public String getLabel() {
        return null;
    }

    public abstract void accept(TreeVisitor visitor);

    public final void appendTo(StringBuilder output) {
        new TreeVisitor.Printer(output).visit(this);
    }

    /**
     * Final, so every node prints through TreeVisitor.Printer.
     */
    @Override
    public final String toString() {
        StringBuilder output = new StringBuilder();
        appendTo(output);
        return output.toString();
    }
}
