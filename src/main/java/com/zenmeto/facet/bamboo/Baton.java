package com.zenmeto.facet.bamboo;

import com.zenmeto.StubLoadException;
import com.zenmeto.net.RemoteCallable;
import com.zenmeto.net.ServerObject;

/**
 * 类名称： com.zenmeto.facet.bamboo.Baton <br>
 * 概要说明：Baton是指一个调用批次，该调用批次中包含多个任务调用，即对多台服务器的调用。
 * 若需要调用服务，则必须加入相应的Baton中才能正常调用。
 */
public interface Baton {
    /**
     * 释放当前Baton，使用完Baton后必须释放。
     *  @return true-成功；false-失败
     */
    boolean free();

    /***
     * 累计当前调用任务。
     * @return TaskTracker 任务信息
     */
    TaskTracker accumulate();

    /**
     * 注册任务释放器，任务处理完后会遍历所有任务释放器进行处理。
     *  @param releaser 任务释放器的class type，根据class type以及当前任务的taskid构造taskreleaser；
     *                  其中TaskReleaser中必须保证有一个参数为long的构造函数。
     * @return release
     * @throws IllegalArgumentException 参数异常抛出该异常
     */
    boolean registerReleaser(Class<? extends TaskReleaser> releaser)
            throws IllegalArgumentException;

    /**
     * 获取已累计的任务数量
     * @return int 返回已累计的任务数量
     */
    int getTaskCount();

    /***
     * 根据任务的id号获取当前任务数据，更具体可参考TaskTracker接口
     * @param taskId 指定任务id
     * @return TaskTracker 具体参考TaskTracker
     */
    TaskTracker getTaskTracker(long taskId);

    /**
     * 获取当前Baton下所有任务信息
     * @return TaskTracker [] 返回Baton下所有任务数组
     */
    TaskTracker [] getTaskTrackers();


    /**
     * 注册远程可调用stub，即设置当前任务调用接口。
     * 必须保证当前远程调用接口在每个任务调用机器上都有存在，否则会产生异常。
     * @param remoteCallable 远程可调用stub的class type, 必须保证该类型包括一个无参数的构造函数。
     * @return boolean 返回是否注册成功
     * @throws StubLoadException 若构造该接口的类型的时候出错会抛出该异常。
     */
    boolean registerRemoteCallable(Class<? extends RemoteCallable> remoteCallable)
            throws StubLoadException;

     /**
     * 注册需要在业务代码中使用的ServerObject的适配器信息，
     * 框架目前无法获取服务端ServerObject的实例对象，
     * 因此需要注册ServerObject的适配器，并在推送数据时以实例对象作为调用参数向目标服务器提交对象，
     * 目标服务器会自身构造ServerObject对象并返回给用户
      * @param serverObject serverObject的class type，该class type必须含有一个ObjectServer类型对象的无参构造函数。
      * @return boolean
     */
    boolean registerServerObject(Class<? extends ServerObject> serverObject);

    /**
     * 释放指定任务所在任务服务器的任务锁。
     * @param taskId 任务id
     * @return boolean
     */

    boolean releaseTaskServer(long taskId);

    /**
     * 刷新当前Baton的超时时间。
     * @return boolean
     */
    boolean touch();
}
