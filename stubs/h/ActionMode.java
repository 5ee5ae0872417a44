// Stand-in for androidx's ActionMode (renamed h.ActionMode): the type an action bar's action mode has.
package h;

public abstract class ActionMode {

    public interface Callback {
    }
}
