/*
 * Empty marker interface that declares no methods or constants.
 */
package app.toollist2;

public interface ToolMarker {
}
