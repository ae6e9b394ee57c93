package event;

/** The user logged in; the main screen shows its first tab. */
public class LoginEvent {
}
