/*
 * Gathers static string helpers under one class by forwarding each call to p_2, o_2, g_2, h_2 or
 * n_2. Every method passes its arguments through unchanged and in the same order, returning the
 * delegate's result where there is one, so behavior, exceptions and null handling all come from
 * the delegates. Because f_2 extends r_2, static members that r_2 declares are also reachable
 * through it.
 */
package jg;

import java.io.IOException;
import java.util.List;

// Static facade forwarding to the string helper classes of this package.
public final class f_2 extends r_2 {
    /**
     * The trailing int and Object arguments are handed on untouched; the wrapper adds no defaults
     * or checks of its own.
     */
    public static int C(CharSequence sequence, String s, int i, boolean z, int i1, Object o) {
        return p_2.C(sequence, s, i, z, i1, o);
    }

    public static int H(CharSequence sequence, String s, int i, boolean z, int i1, Object o) {
        return p_2.H(sequence, s, i, z, i1, o);
    }

    public static String M(String s, int i, char c) {
        return p_2.M(s, i, c);
    }

    public static CharSequence Q(CharSequence sequence, int i, int i1, CharSequence sequence1) {
        return p_2.Q(sequence, i, i1, sequence1);
    }

    /**
     * Returns a raw List, so element types are unchecked for callers.
     */
    public static List U(CharSequence sequence, String[] ss, boolean z, int i, int i1, Object o) {
        return p_2.U(sequence, ss, z, i, i1, o);
    }

    public static String Z(String s, String s1, String s2, int i, Object o) {
        return p_2.Z(s, s1, s2, i, o);
    }

    /**
     * The only void forwarder; any IOException from g_2.a reaches the caller unchanged.
     */
    public static void a(Appendable appendable, Object o, bg.l_2 l_) throws IOException {
        g_2.a(appendable, o, l_);
    }

    public static String a0(String s, char c, String s1) {
        return p_2.a0(s, c, s1);
    }

    public static String b0(String s, char c, String s1, int i, Object o) {
        return p_2.b0(s, c, s1, i, o);
    }

    public static String e(String s) {
        return h_2.e(s);
    }

    public static String e0(String s, char c, String s1, int i, Object o) {
        return p_2.e0(s, c, s1, i, o);
    }

    public static Long f(String s) {
        return n_2.f(s);
    }

    public static String f0(String s, String s1, String s2, int i, Object o) {
        return p_2.f0(s, s1, s2, i, o);
    }

    public static CharSequence g0(CharSequence sequence) {
        return p_2.g0(sequence);
    }

    /**
     * The boolean checks on two Strings forward to o_2, while s and t, which take CharSequence
     * pairs, go to p_2.
     */
    public static boolean i(String s, String s1, boolean z, int i, Object o) {
        return o_2.i(s, s1, z, i, o);
    }

    public static boolean j(String s, String s1, boolean z) {
        return o_2.j(s, s1, z);
    }

    public static boolean k(String s, String s1, boolean z, int i, Object o) {
        return o_2.k(s, s1, z, i, o);
    }

    public static boolean l(CharSequence sequence) {
        return o_2.l(sequence);
    }

    public static String o(String s, String s1, String s2, boolean z, int i, Object o) {
        return o_2.o(s, s1, s2, z, i, o);
    }

    public static boolean q(String s, String s1, boolean z, int i, Object o) {
        return o_2.q(s, s1, z, i, o);
    }

    public static boolean s(CharSequence sequence, CharSequence sequence1, boolean z) {
        return p_2.s(sequence, sequence1, z);
    }

    public static boolean t(CharSequence sequence, CharSequence sequence1, boolean z, int i, Object o) {
        return p_2.t(sequence, sequence1, z, i, o);
    }
}
