/*
 * Direction of a navigation step, forward or backward, with no other data.
 */
package navigation;

public enum NavigationDirection {
   FORWARD,
   BACKWARD
}
