package app.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * List joins that leave their inputs untouched.
 */
public class ListUtils {

    /**
     * All of first, then all of second, duplicates kept.
     */
    public static <T> ArrayList<T> concat(List<? extends T> first, List<? extends T> second) {
        ArrayList<T> result = new ArrayList<>(first.size() + second.size());
        result.addAll(first);
        result.addAll(second);
        return result;
    }

    /**
     * The union of both lists: every element once, in the order first met (first, then second).
     */
    public static <T> ArrayList<T> getTwoListSum(List<? extends T> first, List<? extends T> second) {
        LinkedHashSet<T> union = new LinkedHashSet<>(first);
        union.addAll(second);
        return new ArrayList<>(union);
    }
}
