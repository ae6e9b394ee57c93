package event;

/** Study records were synced; course lists reload. */
public class CourseUpdateEvent {
}
