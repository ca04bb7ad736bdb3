package zenmeto.core.facet.ocean.tool;

/**
 * Marks the schema tools that read the attributes of a batch by their keywords.
 */
public interface Keyword {
}
