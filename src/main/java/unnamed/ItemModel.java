package unnamed;

/**
 * A model of items in groups: each entry of a group stands for getCount items of one kind.
 */
public final class ItemModel {
    private ItemModel() {
    }

    public static final class Group {
        private Group() {
        }

        public static final class Entry {
            public final int count;

            public Entry(int count) {
                this.count = count;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
