/*
 * Holds five shared x0.g_2 instances as static fields; four come from passing a Callable to a
 * static method of l1.a_2, each Callable returning the field of one nested holder class, which the
 * JVM initializes on first read of that field. a() passes field c to l1.a_2.k and returns the
 * result.
 */
package m1;

import j1.b_2;
import j1.c_2;
import j1.i_2;

import java.util.concurrent.Callable;

public final class a_2 {
    static final x0.g_2 a = l1.a_2.h(new Callable<x0.g_2>() {
        @Override
        public x0.g_2 call() {
            return h_2.a;
        }
    });
    static final x0.g_2 b = l1.a_2.e(new Callable<x0.g_2>() {
        @Override
        public x0.g_2 call() {
            return e_2.a;
        }
    });
    static final x0.g_2 c = l1.a_2.f(new Callable<x0.g_2>() {
        @Override
        public x0.g_2 call() {
            return f_2.a;
        }
    });
    static final x0.g_2 d = i_2.d();
    static final x0.g_2 e = l1.a_2.g(new Callable<x0.g_2>() {
        @Override
        public x0.g_2 call() {
            return g_2.a;
        }
    });

    public static x0.g_2 a() {
        return l1.a_2.k(c);
    }

    // Holders create each instance lazily on first access
    static final class g_2 {
        static final x0.g_2 a = c_2.d();
    }

    static final class f_2 {
        static final x0.g_2 a = new b_2();
    }

    static final class e_2 {
        static final x0.g_2 a = new j1.a_2();
    }

    static final class h_2 {
        static final x0.g_2 a = new j1.h_2();
    }
}
