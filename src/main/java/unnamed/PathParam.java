/*
 * Runtime-retained parameter marker that RequestManager.newRequest reads to fill path
 * placeholders.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The parameter replaces {value} in the method's path.
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface PathParam {
    /**
     * Placeholder name without braces; every "{name}" in the path becomes String.valueOf of the
     * argument.
     */
    String value();
}
