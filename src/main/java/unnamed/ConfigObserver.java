/*
 * Marker type; ConfigObservable accepts only observers implementing it.
 */
package unnamed;

import java.util.Observer;

public interface ConfigObserver extends Observer {
}
