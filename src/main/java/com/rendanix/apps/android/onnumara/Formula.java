package com.rendanix.apps.android.onnumara;

import java.util.Comparator;

/**
 * One reduced-system formula of liste.txt: chosen count, known count, guaranteed prize, tickets.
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

    public static class FieldEAscComparator implements Comparator<Formula> {
        @Override
        public int compare(Formula a, Formula b) {
            return Integer.compare(a.first, b.first);
        }
    }

    public static class FieldEDescComparator implements Comparator<Formula> {
        @Override
        public int compare(Formula a, Formula b) {
            return Integer.compare(b.first, a.first);
        }
    }

    public static class FieldDAscComparator implements Comparator<Formula> {
        @Override
        public int compare(Formula a, Formula b) {
            return Integer.compare(a.second, b.second);
        }
    }

    public static class FieldDDescComparator implements Comparator<Formula> {
        @Override
        public int compare(Formula a, Formula b) {
            return Integer.compare(b.second, a.second);
        }
    }

    public static class FieldCAscComparator implements Comparator<Formula> {
        @Override
        public int compare(Formula a, Formula b) {
            return Integer.compare(a.third, b.third);
        }
    }

    public static class FieldCDescComparator implements Comparator<Formula> {
        @Override
        public int compare(Formula a, Formula b) {
            return Integer.compare(b.third, a.third);
        }
    }

    public static class FieldFAscComparator implements Comparator<Formula> {
        @Override
        public int compare(Formula a, Formula b) {
            return Integer.compare(a.fourth, b.fourth);
        }
    }

    public static class FieldFDescComparator implements Comparator<Formula> {
        @Override
        public int compare(Formula a, Formula b) {
            return Integer.compare(b.fourth, a.fourth);
        }
    }
}
