package event;

/** Details for the player screen. */
public class PlayerDetailEvent {
}
