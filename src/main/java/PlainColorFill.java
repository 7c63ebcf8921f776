/**
 * A ColorFill subtype with no behavior of its own.
 */
public class PlainColorFill extends ColorFill {
}
