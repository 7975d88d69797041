// Stand-in for the host program's settings library (com.syntevo.q.core.prop), which no registry
// serves: only what the dock's DockTabFolder*Prop settings call, read from system properties.
package com.syntevo.q.core.prop;

import org.jetbrains.annotations.NotNull;

/**
 * A string setting, described by the QPropDescS on the subclass's superclass.
 */
public abstract class StringProperty {

	/**
	 * The system property named by the description's key, read now, else its default.
	 */
	@NotNull
	public String get() {
		QPropDescS desc = getClass().getAnnotatedSuperclass().getAnnotation(QPropDescS.class);
		return System.getProperty(desc.key(), desc.def());
	}
}
