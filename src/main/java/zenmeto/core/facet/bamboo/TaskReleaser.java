package zenmeto.core.facet.bamboo;

/**
 * Made with a task id when the task's server is released; answers whether the task is done with it.
 */
public interface TaskReleaser {

	boolean onRelease();
}
