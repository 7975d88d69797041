/*
 * Supplies the fixed product name through a static getter; no instance can be made.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The product's name.
 */
final class ProductInfo {
    private ProductInfo() {
    }

    /** "Talvatra". */
    @NotNull
    static String getName() {
        return "Talvatra";
    }
}
