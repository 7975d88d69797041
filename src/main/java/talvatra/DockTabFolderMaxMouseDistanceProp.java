/*
 * Integer setting, default 9, for the largest mouse-down to mouse-up distance at which dock tab
 * folders still process the mouse-up.
 */
package talvatra;

import com.syntevo.q.core.prop.IntProperty;
import com.syntevo.q.core.prop.QPropDescI;

class DockTabFolderMaxMouseDistanceProp extends @QPropDescI(
		key = "docktabFolder.maxMouseDownUpDistance",
		def = 9,
		desc = "This option configures the maximum distance between the mouse down and mouse up event so the latter still will be processed."
) IntProperty {

}
