// Stand-in for Fabric Loader's @Environment annotation: it marks client-only classes and changes nothing here.
package net.fabricmc.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Types only here; Fabric Loader's also allows methods, fields and constructors.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Environment {
    EnvType value();
}
