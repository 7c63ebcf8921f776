/**
 * A ColorFill subtype that adds no members of its own.
 */
public class WidgetElement extends ColorFill {
}
