/*
 * Subclass of BaseFragment that adds no members and keeps all base behavior.
 */
package unnamed;

public final class DefaultPolicy extends BaseFragment {
}
