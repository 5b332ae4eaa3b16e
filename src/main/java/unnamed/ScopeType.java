/*
 * Two scope values, CURRENT and MEDIA; nothing here gives them behaviour.
 */
package unnamed;

public enum ScopeType {
    CURRENT, MEDIA
}
