/*
 * Runtime-retained method marker that RequestManager reads reflectively to choose POST and the
 * path.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An API method sent as HTTP POST to value, a path on the base URL (or a whole URL).
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Post {
    /**
     * Resolved with HttpUrl.resolve, so a leading slash replaces the base path and a full URL
     * replaces the base.
     */
    String value();
}
