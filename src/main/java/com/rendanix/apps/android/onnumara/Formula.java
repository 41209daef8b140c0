/*
 * Holds one formula's four counts in package-visible fields and builds its eight public
 * comparators from one base comparator. Each comparator is fixed to one field and one direction.
 */
package com.rendanix.apps.android.onnumara;

import java.util.Comparator;

/**
 * One reduced-system formula of liste.txt: chosen count, known count, guaranteed prize, tickets.
 */
public class Formula {
    int chosen;
    int known;
    int guarantee;
    int tickets;

    public Formula(int chosen, int known, int guarantee, int tickets) {
        this.chosen = chosen;
        this.known = known;
        this.guarantee = guarantee;
        this.tickets = tickets;
    }

    /** Orders by the field at index 0 to 3 (chosen to tickets), ascending or descending. */
    abstract static class FieldComparator implements Comparator<Formula> {
        /**
         * Maps 0 to chosen, 1 to known, 2 to guarantee and 3 to tickets.
         */
        private final int field;
        private final boolean descending;

        FieldComparator(int field, boolean descending) {
            this.field = field;
            this.descending = descending;
        }

        /**
         * The default branch covers 3 and any other index, so an index out of range sorts by
         * tickets instead of throwing.
         */
        private int value(Formula formula) {
            switch (field) {
                case 0: return formula.chosen;
                case 1: return formula.known;
                case 2: return formula.guarantee;
                default: return formula.tickets;
            }
        }

        @Override
        public int compare(Formula a, Formula b) {
            // Descending swaps the operands rather than negating the result. For example, chosen
            // 12 against 13 gives -1 ascending and 1 descending. Integer.compare also avoids the
            // overflow that subtracting the two values could cause.
            return descending ? Integer.compare(value(b), value(a)) : Integer.compare(value(a), value(b));
        }
    }

    /**
     * Each subclass fixes the field index and direction, so callers get a comparator without
     * arguments.
     */
    public static class ChosenAscComparator extends FieldComparator {
        public ChosenAscComparator() {
            super(0, false);
        }
    }

    public static class ChosenDescComparator extends FieldComparator {
        public ChosenDescComparator() {
            super(0, true);
        }
    }

    public static class KnownAscComparator extends FieldComparator {
        public KnownAscComparator() {
            super(1, false);
        }
    }

    public static class KnownDescComparator extends FieldComparator {
        public KnownDescComparator() {
            super(1, true);
        }
    }

    public static class GuaranteeAscComparator extends FieldComparator {
        public GuaranteeAscComparator() {
            super(2, false);
        }
    }

    public static class GuaranteeDescComparator extends FieldComparator {
        public GuaranteeDescComparator() {
            super(2, true);
        }
    }

    public static class TicketsAscComparator extends FieldComparator {
        public TicketsAscComparator() {
            super(3, false);
        }
    }

    public static class TicketsDescComparator extends FieldComparator {
        public TicketsDescComparator() {
            super(3, true);
        }
    }
}
