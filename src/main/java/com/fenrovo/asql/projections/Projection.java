/*
 * Marks a field with an optional list of strings, empty by default.
 */
package com.fenrovo.asql.projections;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
public @interface Projection {

    String[] value() default {};
}
