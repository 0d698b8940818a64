// Stand-in for Mixin's @ModifyArgs annotation: it only lets the mixin classes compile.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface ModifyArgs {
    String[] method() default {};

    At at();
}
