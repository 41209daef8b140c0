package com.rendanix.apps.android.onnumara;

import java.util.Comparator;

/**
 * One reduced-system formula of liste.txt: chosen count, known count, guaranteed prize, tickets.
 * The comparators SystemX sorts with: E by first, D by second, C by third, F by fourth.
 */
public class Formula {
    int first;
    int second;
    int third;
    int fourth;

    public Formula(int first, int second, int third, int fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /** Orders by the field at index 0 to 3 (first to fourth), ascending or descending. */
    abstract static class FieldComparator implements Comparator<Formula> {
        private final int field;
        private final boolean descending;

        FieldComparator(int field, boolean descending) {
            this.field = field;
            this.descending = descending;
        }

        private int value(Formula formula) {
            switch (field) {
                case 0: return formula.first;
                case 1: return formula.second;
                case 2: return formula.third;
                default: return formula.fourth;
            }
        }

        @Override
        public int compare(Formula a, Formula b) {
            return descending ? Integer.compare(value(b), value(a)) : Integer.compare(value(a), value(b));
        }
    }

    public static class FieldEAscComparator extends FieldComparator {
        public FieldEAscComparator() {
            super(0, false);
        }
    }

    public static class FieldEDescComparator extends FieldComparator {
        public FieldEDescComparator() {
            super(0, true);
        }
    }

    public static class FieldDAscComparator extends FieldComparator {
        public FieldDAscComparator() {
            super(1, false);
        }
    }

    public static class FieldDDescComparator extends FieldComparator {
        public FieldDDescComparator() {
            super(1, true);
        }
    }

    public static class FieldCAscComparator extends FieldComparator {
        public FieldCAscComparator() {
            super(2, false);
        }
    }

    public static class FieldCDescComparator extends FieldComparator {
        public FieldCDescComparator() {
            super(2, true);
        }
    }

    public static class FieldFAscComparator extends FieldComparator {
        public FieldFAscComparator() {
            super(3, false);
        }
    }

    public static class FieldFDescComparator extends FieldComparator {
        public FieldFDescComparator() {
            super(3, true);
        }
    }
}
