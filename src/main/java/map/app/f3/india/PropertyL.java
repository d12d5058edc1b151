/*
 * Declares an empty public class with no members.
 */
package map.app.f3.india;

public class PropertyL {
}
