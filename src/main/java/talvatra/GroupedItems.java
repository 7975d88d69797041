package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * One group of a Grouper's result: its nested groups, its own items and its label.
 */
public final class GroupedItems {
    private final List groups;
    private final List items;
    private final String name;

    public GroupedItems(@NotNull List groups, @NotNull List items, @NotNull String name) {
        this.groups = groups;
        this.items = items;
        this.name = name;
    }

    /**
     * The nested GroupedItems, empty at the innermost level.
     */
    @NotNull
    public List getGroups() {
        return groups;
    }

    /**
     * The items at this level, empty when nested groups hold them.
     */
    @NotNull
    public List getItems() {
        return items;
    }

    @NotNull
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
