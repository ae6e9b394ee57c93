package event;

/** An area (city or county) was picked in the area list. */
public class AreaSelectEvent {
    public final String name;
    public final String hostName;

    public AreaSelectEvent(String name, String hostName) {
        this.name = name;
        this.hostName = hostName;
    }
}
