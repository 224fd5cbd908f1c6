/*
 * Holds one string resource id, set in a static initializer.
 */
package certificates;

public final class ErrorStringResource {

    public static final int errorStringId;

    static {
        errorStringId = 2131623983;
    }

}
