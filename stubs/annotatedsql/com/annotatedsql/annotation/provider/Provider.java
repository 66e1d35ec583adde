/*
 * Stand-in for the AnnotatedSQL annotation that DataStore uses; no registry serves the real one here.
 * No annotation processor runs: TestOnixProvider and TestOnixSchema hold the code it would make.
 */
package com.annotatedsql.annotation.provider;

public @interface Provider {

    String name();

    String authority();

    String schemaClass();
}
