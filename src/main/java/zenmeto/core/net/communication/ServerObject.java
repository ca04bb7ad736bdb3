package zenmeto.core.net.communication;

/**
 * Marks the objects whose methods annotated with ServerResponse answer activities.
 */
public interface ServerObject {

}
