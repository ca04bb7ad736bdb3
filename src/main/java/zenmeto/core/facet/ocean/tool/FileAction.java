package zenmeto.core.facet.ocean.tool;

/**
 * Marks the schema tools that act on files by the action of a batch: create, modify or drop.
 */
public interface FileAction {
}
