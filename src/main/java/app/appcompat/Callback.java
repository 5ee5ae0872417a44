package app.appcompat;

/**
 * Support callback handed to {@link Delegate#create}; the delegate calls none of its members.
 */
public interface Callback {
}
