package paycore;

public final class StringUtil {

    /**
     * Like String.substring, but the bounds are clamped to the string, so "a" from 0 to 2 gives "a".
     */
    public static String substring(String str, int start, int end) {
        if (str == null) {
            return null;
        }
        end = Math.min(end, str.length());
        start = Math.max(start, 0);
        return start >= end ? "" : str.substring(start, end);
    }
}
