package com.google.firebase.s;

public interface f {
    /**
     * b() codes run 0 to 3. COMBINED's 3 equals SDK's 1 plus GLOBAL's 2.
     */
    enum a_2 {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);

        private final int q;

        a_2(int q) {
            this.q = q;
        }

        public int b() {
            return q;
        }
    }

    a_2 a(String tag);
}
