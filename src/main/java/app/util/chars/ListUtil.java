/*
 * Static pass-throughs that hand list creation, reset, and indexed access straight to ArrayUtil,
 * IterableUtil and BaseListUtil, adding no behaviour of their own.
 */
package app.util.chars;

import java.util.ArrayList;
import java.util.List;

public final class ListUtil extends BaseListUtil {

    public static ArrayList newArrayList(Object... items){
        return ArrayUtil.newArrayList(items);
    }

    public static List asList(Object... args){
        return ArrayUtil.asList(args);
    }

    public static void reset() {
        ArrayUtil.reset();
    }

    /**
     * The value returned by IterableUtil.getAt is passed back as an int.
     */
    public static int getAt(Iterable iterable, int index){
        return IterableUtil.getAt(iterable,index);
    }

    public static Object getFromList(List list, int index){
        return BaseListUtil.getFromList(list,index);
    }


 }
