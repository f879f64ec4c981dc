package dormerix.core;

/**
 * An event handed to game components through Component.handleEvent.
 */
public class Event {
}
