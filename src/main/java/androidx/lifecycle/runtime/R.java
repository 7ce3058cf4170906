package androidx.lifecycle.runtime;

public final class R {
  /**
   * Holds the resource id for the view tree lifecycle owner.
   */
  public static final class id {
    public static final int view_tree_lifecycle_owner = 2131165290;
  }
}
