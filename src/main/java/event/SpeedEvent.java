package event;

/** Download speed in KB/s. */
public class SpeedEvent {
    public final long speed;

    public SpeedEvent(long speed) {
        this.speed = speed;
    }
}
