package unnamed;

/**
 * Walks a tree of VisitableNode: visiting a node lets the node accept the visitor, and a node's
 * accept visits its children.
 */
public class TreeVisitor {
    public void visit(VisitableNode node) {
        node.accept(this);
    }

    /**
     * Writes each node as its label (or class name) followed by its children in parentheses.
     */
    public static class Printer extends TreeVisitor {
        private final StringBuilder output;

        public Printer(StringBuilder output) {
            this.output = output;
        }

        @Override
        public void visit(VisitableNode node) {
            String label = node.getLabel();
            output.append(label != null ? label : node.getClass().getSimpleName());
            int mark = output.length();
            output.append('(');
            node.accept(this);
            if (output.length() == mark + 1) {
                output.setLength(mark);
            } else {
                output.append(')');
            }
        }
    }
}
