// Stand-in for the host program's settings library (com.syntevo.q.core.prop), which no registry
// serves: only what the dock's DockTabFolder*Prop settings call, read from system properties.
package com.syntevo.q.core.prop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a string setting on the superclass of a StringProperty.
 */
@Target(ElementType.TYPE_USE)
@Retention(RetentionPolicy.RUNTIME)
public @interface QPropDescS {
	/** The system property's name. */
	String key();

	/** The value when the property is unset. */
	String def();

	/** Other values the setting may take. */
	String[] alternates() default {};

	/** What the setting does. */
	String desc();
}
