package talvatra;

import java.text.DateFormat;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Turns a list of items into labelled groups, given an optional comparator and the DateFormat used
 * for date labels.
 */
public interface Grouper {
    @NotNull
    List group(@NotNull List items, @Nullable Comparator itemComparator, @NotNull DateFormat dateFormat);
}
