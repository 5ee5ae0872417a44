package app.appcompat;

/**
 * What {@link Delegate#getDrawerToggleDelegate()} returns; nothing calls a member of it.
 */
public interface DrawerToggleDelegate {
}
