package event;

/** The user signed up for a public-course training. */
public class SignUpEditEvent {
}
