/*
 * Resource-shortage exception in the SDK package that is still a core NoEnoughResourceException,
 * so catch blocks for either type accept it; its four constructors mirror the core ones.
 */
package com.zenmeto.facet.bamboo;

/**
 * 类名称： NoEnoughResourceException <br>
 * 概要说明：在获取bamboo或使用时可能会抛出资源不足异常
 */
public class NoEnoughResourceException extends zenmeto.core.facet.bamboo.NoEnoughResourceException{
    /**
     * Arguments reach the superclass and this core exception.
     */
    private zenmeto.core.facet.bamboo.NoEnoughResourceException delegate;

    /**
     * BambooService.newBaton uses this form, passing the caught core exception as the cause.
     */
    public NoEnoughResourceException(Throwable ex){
        super(ex);
        delegate = new zenmeto.core.facet.bamboo.NoEnoughResourceException(ex);
    }

    public NoEnoughResourceException(String msg, Throwable ex){
        super(msg, ex);
        delegate = new zenmeto.core.facet.bamboo.NoEnoughResourceException(msg, ex);
    }

    /**
     * The no-argument form sets neither message nor cause on the superclass.
     */
    public NoEnoughResourceException(){
        delegate = new zenmeto.core.facet.bamboo.NoEnoughResourceException();
    }

    public NoEnoughResourceException(String msg){
        super(msg);
        delegate = new zenmeto.core.facet.bamboo.NoEnoughResourceException(msg);
    }

}
