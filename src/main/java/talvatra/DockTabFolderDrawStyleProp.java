/*
 * Integer setting for how dock tab folders are drawn, with a default of 2 and a maximum of 3.
 */
package talvatra;

import com.syntevo.q.core.prop.IntProperty;
import com.syntevo.q.core.prop.QPropDescI;

class DockTabFolderDrawStyleProp extends @QPropDescI(
		key = "docktabFolder.drawStyle",
		max = 3,
		def = 2,
		desc = "This option configures how the docking tab folder controls will be shown."
) IntProperty {

}
