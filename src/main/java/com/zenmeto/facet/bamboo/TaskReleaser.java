package com.zenmeto.facet.bamboo;

/**
 * 类名称： com.zenmeto.facet.bamboo.TaskReleaser <br>
 * 概要说明：用户任务释放接口，在任务执行完成后调用该函数确定任务是否彻底释放，需要通过程序判断任务是否彻底释放。
 */
public interface TaskReleaser extends zenmeto.core.facet.bamboo.TaskReleaser{
    /***
     * 确认任务是否释放，若任务已释放则需要返回true，否则返回false
     *
     * @return false 需要多次释放
     */
    boolean onRelease();
}
