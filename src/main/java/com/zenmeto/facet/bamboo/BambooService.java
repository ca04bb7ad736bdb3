/*
 * Adapts the core bamboo scheduling service to SDK types. getInstance loads the core singleton
 * into one shared SDK instance, and newBaton wraps the core baton it returns in SdkBaton. From
 * there, each adapter forwards its calls to the core object it holds. Core trackers, writers and
 * readers that come back are wrapped in the matching Sdk class, and core stub-load and resource
 * exceptions are rethrown as their com.zenmeto subclasses. Callers reach newBaton only through
 * getInstance, which always sets delegate first.
 */
package com.zenmeto.facet.bamboo;

import com.zenmeto.AppBoxException;
import com.zenmeto.StubLoadException;
import com.zenmeto.net.RemoteCallable;
import com.zenmeto.net.ServerObject;
import com.zenmeto.net.StreamReader;
import com.zenmeto.net.StreamWriter;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

/**
 * 类名称： BambooService <br>
 * 概要说明：Bamboo任务调度服务的SDK封装，内部委托给核心库的BambooService
 */
public class BambooService {

    /**
     * Null until the first getInstance call. The constructor is private and instance is reachable
     * only through getInstance, so newBaton always finds it set.
     */
    private zenmeto.core.facet.bamboo.BambooService delegate;

    /**
     * Created eagerly at class load with no delegate; every caller shares this one object.
     */
    private static BambooService instance = new BambooService();

    public static BambooService getInstance() {
        // Reloads delegate from the core singleton on every call, not just the first, so the
        // shared instance follows whatever the core getInstance returns at that moment.
        instance.delegate = zenmeto.core.facet.bamboo.BambooService.getInstance();
        return instance;
    }

    private BambooService() {
    }

    /**
     * count is passed unchanged. Core exceptions are rethrown as their com.zenmeto subclasses
     * built from the core exception, so callers need only catch SDK types.
     */
    public Baton newBaton(int count) throws IOException, AppBoxException, NoEnoughResourceException {
        try {
            // Only the two core exception types are caught, so an IOException from the core passes
            // through unchanged.
            return new SdkBaton(delegate.newBaton(count));
        } catch (zenmeto.core.runtime.AppBoxException e) {
            throw new AppBoxException(e);
        } catch (zenmeto.core.facet.bamboo.NoEnoughResourceException e) {
            throw new NoEnoughResourceException(e);
        }
    }

    /**
     * Forwarding adapter over one core baton. Results that are core trackers get wrapped, while
     * booleans and counts are returned as the core gives them.
     */
    private static class SdkBaton implements Baton {

        private zenmeto.core.facet.bamboo.Baton delegate;

        private SdkBaton(zenmeto.core.facet.bamboo.Baton baton) {
            delegate = baton;
        }

        @Override
        public boolean free() {
            return delegate.free();
        }

        @Override
        public TaskTracker accumulate() {
            // Each call builds a new wrapper, so two trackers obtained for the same core task are
            // not the same reference.
            return new SdkTaskTracker(delegate.accumulate());
        }

        @Override
        public boolean registerReleaser(Class<? extends TaskReleaser> releaser) throws IllegalArgumentException {
            // The class goes straight to the core; it fits the core parameter because TaskReleaser
            // extends the core TaskReleaser interface.
            return delegate.registerReleaser(releaser);
        }

        @Override
        public int getTaskCount() {
            return delegate.getTaskCount();
        }

        @Override
        public TaskTracker getTaskTracker(long taskId) {
            // The core result is wrapped without a null check, so a null from the core becomes a
            // wrapper around null.
            return new SdkTaskTracker(delegate.getTaskTracker(taskId));
        }

        @Override
        public TaskTracker[] getTaskTrackers() {
            zenmeto.core.facet.bamboo.TaskTracker[] delegateTrackers = delegate.getTaskTrackers();
            // Same length and same order as the core array; an empty core array gives an empty SDK
            // array.
            TaskTracker[] trackers = new TaskTracker[delegateTrackers.length];
            for (int i = 0; i < trackers.length; ++i) {
                trackers[i] = new SdkTaskTracker(delegateTrackers[i]);
            }
            return trackers;
        }

        @Override
        public boolean registerRemoteCallable(Class<? extends RemoteCallable> remoteCallable) throws StubLoadException {
            try {
                return delegate.registerRemoteCallable(remoteCallable);
            } catch (zenmeto.core.net.communication.rpc.StubLoadException e) {
                // Keeps the core exception as cause while meeting the SDK throws clause.
                throw new StubLoadException(e);
            }
        }

        @Override
        public boolean registerServerObject(Class<? extends ServerObject> serverObject) {
            return delegate.registerServerObject(serverObject);
        }

        @Override
        public boolean releaseTaskServer(long taskId) {
            return delegate.releaseTaskServer(taskId);
        }

        @Override
        public boolean touch() {
            return delegate.touch();
        }
    }

    private static class SdkTaskTracker implements TaskTracker {

        /**
         * Adapter over one core tracker. Address, validity and both ids come straight from the
         * core, and only the writer it creates is wrapped.
         */
        private zenmeto.core.facet.bamboo.TaskTracker delegate;

        private SdkTaskTracker(zenmeto.core.facet.bamboo.TaskTracker tracker) {
            delegate = tracker;
        }

        @Override
        public InetSocketAddress getAddress() {
            return delegate.getAddress();
        }

        @Override
        public boolean isValid() {
            return delegate.isValid();
        }

        @Override
        public StreamWriter createWriter(short activity) throws IOException {
            // Wrapped so that derive on the new writer also hands back SDK types.
            return new SdkStreamWriter(delegate.createWriter(activity));
        }

        @Override
        public <T extends RemoteCallable> T createRpcProxy(Class<T> remoteCallable) throws IOException, StubLoadException {
            try {
                // The proxy is not wrapped; the caller gets the object the core builds for the
                // requested class, typed by the same T.
                return delegate.createRpcProxy(remoteCallable);
            } catch (zenmeto.core.net.communication.rpc.StubLoadException e) {
                throw new StubLoadException(e);
            }
        }

        @Override
        public long getTaskId() {
            return delegate.getTaskId();
        }

        @Override
        public int getServerId() {
            return delegate.getServerId();
        }
    }

    /**
     * Forwarding adapter over a core reader. Only derive wraps its result; primitives, byte
     * arrays, strings, objects, arrays and classes come back exactly as the core reads them.
     */
    private static class SdkStreamReader implements StreamReader {

        private zenmeto.core.net.communication.StreamReader delegate;

        private SdkStreamReader(zenmeto.core.net.communication.StreamReader reader) {
            delegate = reader;
        }

        @Override
        public Object readObject() throws IOException {
            return delegate.readObject();
        }

        @Override
        public int readInt() throws IOException {
            return delegate.readInt();
        }

        /**
         * A read spread across the buffers; the long count is the one the core reports.
         */
        @Override
        public long read(ByteBuffer... bufs) throws IOException {
            return delegate.read(bufs);
        }

        @Override
        public int read(byte[] data, int offset, int length) throws IOException {
            // offset and length are not checked here; bounds handling is left to the core reader.
            return delegate.read(data, offset, length);
        }

        @Override
        public int read(byte[] data) throws IOException {
            return delegate.read(data);
        }

        @Override
        public byte[] readBytes() throws IOException {
            return delegate.readBytes();
        }

        @Override
        public char readChar() throws IOException {
            return delegate.readChar();
        }

        @Override
        public float readFloat() throws IOException {
            return delegate.readFloat();
        }

        @Override
        public boolean readBoolean() throws IOException {
            return delegate.readBoolean();
        }

        @Override
        public byte readByte() throws IOException {
            return delegate.readByte();
        }

        @Override
        public double readDouble() throws IOException {
            return delegate.readDouble();
        }

        @Override
        public long readLong() throws IOException {
            return delegate.readLong();
        }

        @Override
        public short readShort() throws IOException {
            return delegate.readShort();
        }

        @Override
        public StreamWriter derive() {
            // derive turns a reader into a writer. Wrapping the result means SdkStreamReader and
            // SdkStreamWriter keep handing each other SDK types in both directions.
            return new SdkStreamWriter(delegate.derive());
        }

        @Override
        public Class<?> readClass() throws IOException {
            return delegate.readClass();
        }

        @Override
        public String readString() throws IOException {
            return delegate.readString();
        }

        @Override
        public Object readArray() throws IOException {
            return delegate.readArray();
        }

        /**
         * Closing the wrapper closes the core reader it holds; the wrapper has no state of its own
         * to release.
         */
        public void close() throws IOException {
            delegate.close();
        }

        public String getLocalAddress() {
            return delegate.getLocalAddress();
        }

        public String getRemoteAddress() {
            return delegate.getRemoteAddress();
        }

        public int getTimeout() {
            return delegate.getTimeout();
        }

        /**
         * The value is passed through unchanged, in milliseconds as the parameter name gives, with
         * no range check here.
         */
        public void setTimeout(int timeoutMillis) {
            delegate.setTimeout(timeoutMillis);
        }
    }

    /**
     * Forwarding adapter over a core writer, mirroring SdkStreamReader; derive wraps the core
     * reader it returns.
     */
    private static class SdkStreamWriter implements StreamWriter {

        private zenmeto.core.net.communication.StreamWriter delegate;

        private SdkStreamWriter(zenmeto.core.net.communication.StreamWriter writer) {
            delegate = writer;
        }

        @Override
        public long append(ByteBuffer... bufs) throws IOException {
            // A write gathered from all the buffers; the returned count comes from the core.
            return delegate.append(bufs);
        }

        @Override
        public void append(byte[] data, int offset, int length) throws IOException {
            // As with the reader, bounds on offset and length are left to the core writer.
            delegate.append(data, offset, length);
        }

        @Override
        public void append(byte[] data) throws IOException {
            delegate.append(data);
        }

        @Override
        public void flush() throws IOException {
            // The wrapper keeps no buffer, so anything appended is held only by the core writer
            // until this flush reaches it.
            delegate.flush();
        }

        @Override
        public StreamReader derive() {
            return new SdkStreamReader(delegate.derive());
        }

        @Override
        public void appendArray(Object[] array) throws IOException {
            delegate.appendArray(array);
        }

        @Override
        public void appendBoolean(boolean v) throws IOException {
            delegate.appendBoolean(v);
        }

        @Override
        public void appendString(String s) throws IOException {
            delegate.appendString(s);
        }

        @Override
        public void appendInt(int i) throws IOException {
            delegate.appendInt(i);
        }

        @Override
        public void appendLong(long l) throws IOException {
            delegate.appendLong(l);
        }

        @Override
        public void appendObject(Object object) throws IOException {
            delegate.appendObject(object);
        }

        @Override
        public void appendShort(short s) throws IOException {
            delegate.appendShort(s);
        }

        @Override
        public void appendClass(Class<?> clazz) throws IOException {
            delegate.appendClass(clazz);
        }

        @Override
        public void appendDouble(double d) throws IOException {
            delegate.appendDouble(d);
        }

        @Override
        public void appendFloat(float f) throws IOException {
            delegate.appendFloat(f);
        }

        @Override
        public void appendByte(byte b) throws IOException {
            delegate.appendByte(b);
        }

        @Override
        public void appendChar(char c) throws IOException {
            delegate.appendChar(c);
        }

        /**
         * Closes the core writer this wrapper holds.
         */
        public void close() throws IOException {
            delegate.close();
        }

        public String getLocalAddress() {
            return delegate.getLocalAddress();
        }

        public String getRemoteAddress() {
            return delegate.getRemoteAddress();
        }

        public int getTimeout() {
            return delegate.getTimeout();
        }

        /**
         * Forwarded unchanged, in milliseconds, with no range check here.
         */
        public void setTimeout(int timeoutMillis) {
            delegate.setTimeout(timeoutMillis);
        }
    }
}
