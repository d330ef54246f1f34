/*
 * Static helpers for building strings, filling maps and writing Android log lines. They share no
 * state. The methods that take a StringBuilder append to the caller's builder, and those that
 * return a String return its whole contents, including any text it held before the call.
 * startsWithSiteUrl is the only method that reads application-wide configuration.
 */
package app.text;

import android.util.Log;

import com.dorratec.android.dorratec.DorraTecApplication;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

// Shared string building, map and logging helpers
public class PathUtils {
    /**
     * Stores the pair's second component under key, replacing any earlier value, and returns sum +
     * addend with ordinary int overflow. For example, sum 3 and addend 4 return 7.
     */
    public static int putSecondAndSum(Pair pair, Map map, Object key, int sum, int addend) { map.put(key, pair.getSecond()); return sum + addend; }
    /**
     * The char is boxed to a Character before f gets it. An index outside the sequence makes
     * charAt throw before f runs.
     */
    public static Object mapCharAt(CharSequence str, int index, Function1 f) { return f.invoke(str.charAt(index)); }
    public static String appendClassName(Class cls, StringBuilder b) { b.append(cls.getName()); return b.toString(); }
    /**
     * Appends the Class object itself, whose toString adds a "class " prefix. A String argument
     * therefore yields "class java.lang.String", while appendClassName would give
     * "java.lang.String".
     */
    public static String appendObjectClass(Object obj, StringBuilder b) { b.append(obj.getClass()); return b.toString(); }
    public static String appendClassNameAndSuffix(Object obj, StringBuilder b, String suffix) { b.append(obj.getClass().getName()); b.append(suffix); return b.toString(); }
    /**
     * String concatenation writes a null str as "null" rather than throwing.
     */
    public static String concatInt(String str, int num) { return str + num; }
    public static String concatLong(String str, long num) { return str + num; }
    public static String concatObject(String str, Object o) { return str + o; }
    public static String concatObjectAndString(String str, Object o, String str2) { return str + o + str2; }
    public static String concatStrings(String str, String str2) { return str + str2; }
    public static String concatThreeStrings(String a, String b, String c) { return a + b + c; }
    public static String concatFourStrings(String a, String b, String c, String d) { return a + b + c + d; }
    /**
     * The result is everything in b, not only the number and text appended here.
     */
    public static String appendIntAndString(StringBuilder b, int num, String str) { b.append(num); b.append(str); return b.toString(); }
    public static String appendObjectAndChar(StringBuilder b, Object o, char c) { b.append(o); b.append(c); return b.toString(); }
    public static String appendObjectAndString(StringBuilder b, Object o, String str) { b.append(o); b.append(str); return b.toString(); }
    public static String appendTwoStrings(StringBuilder b, String a, String b2) { b.append(a); b.append(b2); return b.toString(); }
    public static StringBuilder newBuilderWith(String str) { return new StringBuilder().append(str); }
    public static StringBuilder newBuilderWithIntAndString(String a, int num, String str) { return new StringBuilder().append(a).append(num).append(str); }

    /**
     * Any list already stored under key is replaced by a new empty one. The same list is returned,
     * so items the caller adds show up in the map.
     */
    public static ArrayList putNewList(Map map, Object key) {
        ArrayList list = new ArrayList();
        map.put(key, list);
        return list;
    }

    public static void appendClassNameAndSuffixVoid(Class cls, StringBuilder b, String suffix) {
        b.append(cls.getName());
        b.append(suffix);
    }

    public static void appendStringCharString(StringBuilder builder, String s1, char c, String s2) {
        builder.append(s1);
        builder.append(c);
        builder.append(s2);
    }

    public static void appendFourStrings(StringBuilder builder, String s1, String s2, String s3, String s4) {
        builder.append(s1);
        builder.append(s2);
        builder.append(s3);
        builder.append(s4);
    }

    public static String appendClassNameAndSuffixReturn(Class cls, StringBuilder b, String suffix) {
        b.append(cls.getName());
        b.append(suffix);
        return b.toString();
    }

    public static String concatIntBetween(String first, int value, String suffix) {
        return first + value + suffix;
    }

    public static StringBuilder newBuilderWithObject(String prefix, Object value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static StringBuilder newBuilderWithTwoStrings(String first, String suffix) {
        return new StringBuilder().append(first).append(suffix);
    }
    public static StringBuilder newBuilderWithThreeStrings(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    /**
     * Text already in builder stays in front of the site URL and becomes part of the prefix
     * tested. For example, an empty builder and path "/news" test whether url begins with
     * SITE_URL() followed by "/news".
     */
    public static boolean startsWithSiteUrl(StringBuilder builder, String path, String url) {
        builder.append(DorraTecApplication.SITE_URL());
        builder.append(path);
        return url.startsWith(builder.toString());
    }

    /**
     * The throwable is joined into the message through its toString, and a null one prints as
     * "null". Because the two-argument Log.e only logs text, no stack trace is written.
     */
    public static void logError(String message, Object throwable, String tag) {
        Log.e(tag, message + throwable);
    }

    /**
     * Builds its message the same way as logError, but at verbose level.
     */
    public static void logVerbose(String message, Object throwable, String tag) {
        Log.v(tag, message + throwable);
    }
}
