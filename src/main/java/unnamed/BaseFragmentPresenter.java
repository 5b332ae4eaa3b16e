/*
 * A ConfigObservable whose two public masks are taken when an instance is built.
 */
package unnamed;

public class BaseFragmentPresenter extends ConfigObservable {
    /**
     * Each field gets its own value from obtainConfigChangedMask, in declaration order.
     */
    public final int firstConfigMask = obtainConfigChangedMask();
    /**
     * Because fields start in order, this one always takes its mask after firstConfigMask.
     */
    public final int secondConfigMask = obtainConfigChangedMask();
}
