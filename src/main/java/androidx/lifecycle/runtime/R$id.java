package androidx.lifecycle.runtime;

/**
 * Holds the resource id for the view tree lifecycle owner.
 */
public abstract class R$id {
    
    // fields
    public static final int view_tree_lifecycle_owner;
    
    static {
        view_tree_lifecycle_owner = 2131165290;
    }
}
