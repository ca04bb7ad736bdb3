package com.zenmeto.facet.bamboo;

import com.zenmeto.StubLoadException;
import com.zenmeto.net.RemoteCallable;
import com.zenmeto.net.StreamWriter;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * 类名称： com.zenmeto.facet.bamboo.TaskTracker <br>
 * 概要说明：Baton中单个任务的信息，可用于创建写入流或远程调用对象
 */
public interface TaskTracker {
    /**
     * 获取任务的数据网络端口地址，可通过该地址和服务端通信
     * @return ip地址
     */
    InetSocketAddress getAddress();

   /**
    * 说明当前任务是否可用
    * @return boolean
    */
   boolean isValid();

    /**
     * 在当前任务上创建数据写入流
     * @param activity 写入流对应的activity
     * @return 新的写入流
     * @throws IOException IO异常抛出该异常
     */
    StreamWriter createWriter(short activity) throws IOException;

    /***
     * 创建远程服务调用对象
     * @param remoteCallable 远程调用接口类型，必须远程服务端和调用端都包括这个类型定义
     * @return 远程服务调用对象
     * @throws IOException IO异常抛出该异常
     * @throws StubLoadException 当异常无法创建接口对象的时候抛出
     */
    <T extends RemoteCallable>  T createRpcProxy(Class<T> remoteCallable) throws IOException, StubLoadException;

    /**
     * 获取当前任务的id号
     * @return long
     */
    long getTaskId();

    /**
     * 获取当前任务执行的服务器的id号
     * @return int
     */
    int getServerId();

}
