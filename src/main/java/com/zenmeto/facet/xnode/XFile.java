/*
 * Presents a core XFile as a java.io.File. Every constructor gives the superclass an empty path
 * and then builds or receives a core XFile, and the methods declared here answer from that core
 * object. The listFiles variants wrap each returned entry through a private constructor. renameTo,
 * compareTo and equals unwrap XFile arguments so they can act on or compare core objects. The
 * three-argument permission setters return false without acting, and deleteOnExit always throws.
 */
package com.zenmeto.facet.xnode;

import com.zenmeto.AppBoxException;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URI;
import java.util.List;

public class XFile extends File {

	private zenmeto.core.facet.xnode.XFile delegate;

	public XFile(XFile parent, String child) throws AppBoxException {
		// Only methods redeclared in this class consult the delegate; inherited File methods see
		// this empty path instead.
		super("");
		try {
			// A null parent throws NullPointerException at getDelegate; a core AppBoxException
			// from the core constructor is rethrown wrapped in this package's AppBoxException.
			delegate =  new zenmeto.core.facet.xnode.XFile(parent.getDelegate(), child);
		} catch (zenmeto.core.runtime.AppBoxException e) {
			throw new AppBoxException(e);
		}
	}

	public XFile(URI uri) {
		super("");
		delegate =  new zenmeto.core.facet.xnode.XFile(uri);
	}

	public XFile(String pathname) {
		super("");
		delegate =  new zenmeto.core.facet.xnode.XFile(pathname);
	}

	public XFile(String parent, String child) {
		super("");
		delegate =  new zenmeto.core.facet.xnode.XFile(parent, child);
	}

	public String toString() { return delegate.toString(); }
	public String getName() { return delegate.getName(); }
	public long length() { return delegate.length(); }
	public String getCanonicalPath() throws IOException { return delegate.getCanonicalPath(); }
	public String getParent() { return delegate.getParent(); }
	public boolean isAbsolute() { return delegate.isAbsolute(); }
	public boolean setReadOnly() { return delegate.setReadOnly(); }
	public String[] list() { return delegate.list(); }
	public String[] list(FilenameFilter filter) { return delegate.list(filter); }
	public boolean delete() { return delegate.delete(); }
	public boolean exists() { return delegate.exists(); }
	public String getPath() { return delegate.getPath(); }
	public boolean canExecute() { return delegate.canExecute(); }
	public boolean canRead() { return delegate.canRead(); }
	public boolean canWrite() { return delegate.canWrite(); }
	public boolean createNewFile() throws IOException { return delegate.createNewFile(); }
	public File getAbsoluteFile() { return delegate.getAbsoluteFile(); }
	public String getAbsolutePath() { return delegate.getAbsolutePath(); }
	public File getCanonicalFile() throws IOException { return delegate.getCanonicalFile(); }
	public long getFreeSpace() { return delegate.getFreeSpace(); }
	public File getParentFile() { return delegate.getParentFile(); }
	public long getTotalSpace() { return delegate.getTotalSpace(); }
	public long getUsableSpace() { return delegate.getUsableSpace(); }
	public boolean isDirectory() { return delegate.isDirectory(); }
	public boolean isFile() { return delegate.isFile(); }
	public boolean isHidden() { return delegate.isHidden(); }
	public long lastModified() { return delegate.lastModified(); }
	/**
	 * Static, so it calls the core class directly, and the returned roots are passed back without
	 * being wrapped as XFile.
	 */
	public static File[] listRoots() { return zenmeto.core.facet.xnode.XFile.listRoots(); }
	public boolean mkdir() { return delegate.mkdir(); }
	public boolean mkdirs() { return delegate.mkdirs(); }
	public boolean setExecutable(boolean executable) { return delegate.setExecutable(executable); }
	public boolean setLastModified(long time) { return delegate.setLastModified(time); }
	public boolean setReadable(boolean readable) { return delegate.setReadable(readable); }
	public boolean setWritable(boolean writable) { return delegate.setWritable(writable); }
	public URI toURI() { return delegate.toURI(); }
	public String getPermission() { return delegate.getPermission(); }
	public String getOwner() { return delegate.getOwner(); }
	public long createdTime() { return delegate.createdTime(); }
	public List<String> getGroups() { return delegate.getGroups(); }
	public long lastAccessed() { return delegate.lastAccessed(); }
	public File toJDKFile() { return delegate.toJDKFile(); }
	/**
	 * Called only by the three listFiles methods to wrap entries the core object returns; a null
	 * argument casts to null and leaves the delegate null.
	 */
	private XFile(File pathname) {
		super("");
		delegate = (zenmeto.core.facet.xnode.XFile) pathname;
	}
	/**
	 * Returns null when the core listing is null, otherwise an XFile array of the same length and
	 * order; for example, 3 core entries yield 3 wrappers and an empty listing yields an empty
	 * array.
	 */
	public File[] listFiles() {
		File[] files = delegate.listFiles();
		XFile[] xfiles = null;
		if (files != null) {
			xfiles = new XFile[files.length];
			for (int i=0;i<xfiles.length;i++) {
				// The constructor casts each entry to the core XFile, so a plain File in the listing
				// would throw ClassCastException.
				xfiles[i] = new XFile(files[i]);
			}
		}
		return xfiles;
	}
	/**
	 * Filtering happens in the core object before wrapping; the null and empty cases behave as in
	 * listFiles().
	 */
	public File[] listFiles(FileFilter filter) {
		File[] files = delegate.listFiles(filter);
		XFile[] xfiles = null;
		if (files != null) {
			xfiles = new XFile[files.length];
			for (int i=0;i<xfiles.length;i++) {
				xfiles[i] = new XFile(files[i]);
			}
		}
		return xfiles;
	}
	/**
	 * Same as the FileFilter overload, but the core object applies a name filter instead.
	 */
	public File[] listFiles(FilenameFilter filter) {
		File[] files = delegate.listFiles(filter);
		XFile[] xfiles = null;
		if (files != null) {
			xfiles = new XFile[files.length];
			for (int i=0;i<xfiles.length;i++) {
				xfiles[i] = new XFile(files[i]);
			}
		}
		return xfiles;
	}
	/**
	 * These three-argument overloads never reach the core object and always return false, unlike
	 * the one-argument setters above, which forward to it.
	 */
	public boolean setExecutable(boolean value, boolean no) { return false; }
	public boolean setWritable(boolean value, boolean no) { return false; }
	public boolean setReadable(boolean value, boolean no) { return false; }
	/**
	 * Only an XFile target is renamed, through the two core objects; any other File, including
	 * null, returns false without calling the core object.
	 */
	@Override
	public boolean renameTo(File file) {
		if (file instanceof XFile) {
			return delegate.renameTo(((XFile)file).delegate);
		}
		return false;
	}
	/**
	 * Any call throws UnsupportedOperationException.
	 */
	@Override
	public void deleteOnExit() { throw new UnsupportedOperationException(); }
	/**
	 * The argument is cast to XFile, so a plain File throws ClassCastException and a null argument
	 * throws NullPointerException before the core comparison runs.
	 */
	public int compareTo(File pathname) { 
		return delegate.compareTo(((XFile)pathname).getDelegate());
	}
	/**
	 * Two XFiles are equal when their core delegates are equal; any other object, including null,
	 * is unequal.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof XFile) {
			return delegate.equals(((XFile)obj).getDelegate());
		}
		return false;
	}

	/**
	 * Used by the parent-child constructor, compareTo and equals to reach another XFile's core
	 * object; renameTo reads the field directly.
	 */
	zenmeto.core.facet.xnode.XFile getDelegate() {
		return delegate;
	}

}
