package talvatra;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

/**
 * Names of editions.
 */
final class EditionNames {
    private EditionNames() {
    }

    /** The edition's name, URL-encoded when forUrl. */
    @NotNull
    static String getName(@NotNull String edition, boolean forUrl) {
        return forUrl ? URLEncoder.encode(edition, StandardCharsets.UTF_8) : edition;
    }
}
