/*
 * String setting under the docktabFolder.closeSymbol key that supplies the symbol drawn for the
 * close item of dock tab folders.
 */
package talvatra;

import com.syntevo.q.core.prop.QPropDescS;
import com.syntevo.q.core.prop.StringProperty;

class DockTabFolderCloseSymbolProp extends @QPropDescS(
		key = "docktabFolder.closeSymbol",
		def = "\u2716",
		alternates = {"\u2715"},
		desc = "This option configures the (unicode) symbol used to render the close item of the docking tab folder controls."
) StringProperty {

}
