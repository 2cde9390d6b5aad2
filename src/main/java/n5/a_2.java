package n5;

import e5.s_2;

import w4.d_2;

public class a_2 extends s_2 {
    /**
     * The no-argument form passes a fresh d_2 to the other constructor.
     */
    public a_2() {
        this(new d_2());
    }

    public a_2(d_2 config) {
        super(config);
    }
}
