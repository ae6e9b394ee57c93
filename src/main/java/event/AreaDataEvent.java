package event;

/** A downloaded chapter was deleted; the chapter list reloads. */
public class AreaDataEvent {
}
