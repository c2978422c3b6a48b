/*
 * getInstance always returns null; dispatch always throws NullPointerException when called.
 */
package app.stub;

public class StubBridge {

    public static StubBridge getInstance() {
        return null;
    }

    public void dispatch(int code, String message) {
        throw null;
    }
}
