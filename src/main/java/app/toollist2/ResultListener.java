/*
 * Callback interface that receives a status code and an error message.
 */
package app.toollist2;

public interface ResultListener {
    public void onResult(int status, String errorMessage);
}
