// Stand-in for the host program's settings library (com.syntevo.q.core.prop), which no registry
// serves: only what the dock's DockTabFolder*Prop settings call, read from system properties.
package com.syntevo.q.core.prop;

/**
 * An integer setting, described by the QPropDescI on the subclass's superclass.
 */
public abstract class IntProperty {

	/**
	 * The system property named by the description's key, read now, else its default; kept
	 * within 0..max.
	 */
	public int get() {
		QPropDescI desc = getClass().getAnnotatedSuperclass().getAnnotation(QPropDescI.class);
		return Math.max(0, Math.min(desc.max(), Integer.getInteger(desc.key(), desc.def())));
	}
}
