package event;

/** A chapter was selected; autoPlay tells whether playback starts. */
public class ChapterSelectEvent {
    public final int index;
    public final boolean autoPlay;

    public ChapterSelectEvent(int index, boolean autoPlay) {
        this.index = index;
        this.autoPlay = autoPlay;
    }
}
