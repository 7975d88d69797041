package talvatra;

/**
 * Caller's: the project a check runs for; the update classes only hand it on.
 */
public interface Project {
}
