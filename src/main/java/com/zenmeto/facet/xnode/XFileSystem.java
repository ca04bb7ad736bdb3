/*
 * Singleton that forwards uploads and downloads between a remote path and a local path to the core
 * XFileSystem. getInstance is the only way to obtain the shared instance, and on every call it
 * reloads the delegate from the core singleton before returning.
 */
package com.zenmeto.facet.xnode;

import java.io.FileNotFoundException;
import java.io.IOException;

public class XFileSystem {
	private zenmeto.core.facet.xnode.XFileSystem delegate;
	private static XFileSystem instance = new XFileSystem();
	private XFileSystem() {}
	public static XFileSystem getInstance() {
		instance.delegate = zenmeto.core.facet.xnode.XFileSystem.getInstance();
		return instance;
	}

	public boolean downloadFile(String srcPath, String localPath) throws
		IOException, FileNotFoundException {
		return delegate.downloadFile(srcPath, localPath);
	}

	public boolean downloadDir(String srcPath, String localPath) throws
		IOException, FileNotFoundException {
		return delegate.downloadDir(srcPath, localPath);
	}

	/**
	 * Unlike the other transfers, returns the core call's String array rather than a boolean and
	 * can also throw InterruptedException.
	 */
	public String[] uploadDirectory(String destPath, String localPath) throws
		IOException, InterruptedException {
		return delegate.uploadDirectory(destPath, localPath);
	}

	public boolean uploadFile(String destPath, String localPath) throws
		IOException, FileNotFoundException {
		return delegate.uploadFile(destPath, localPath);
	}

}
