package event;

/** A downloaded chapter was tapped; the chapter list opens its course. */
public class AreaDataEvent {
}
