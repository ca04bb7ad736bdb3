// Stand-in for an xnode storage file: that path under the local folder zenmeto.xnode.root.
package zenmeto.core.facet.xnode;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;

import zenmeto.core.runtime.AppBoxException;

/**
 * The file operations act on the local file, while paths, names and listings are xnode paths
 * ("/docs/a.txt"). A path that leads out of the root is refused.
 */
public class XFile extends File {

	/**
	 * Always begins with "/" and uses "/" separators, such as "/docs/a.txt", while the superclass
	 * holds the matching local path under the root.
	 */
	private final String path;

	/**
	 * Unlike the other constructors, this one reports a path that leads out of the root as
	 * AppBoxException instead of IllegalArgumentException.
	 */
	public XFile(XFile parent, String child) throws AppBoxException {
		this(checked(parent.path + "/" + child));
	}

	public XFile(URI uri) {
		this(uri.getPath());
	}

	public XFile(String pathname) {
		this(relative(pathname));
	}

	public XFile(String parent, String child) {
		this(parent + "/" + child);
	}

	/**
	 * Each public constructor ends here. The local file is the root resolved with the relative
	 * path, and the xnode path is that relative path with a leading "/" added.
	 */
	private XFile(Path relative) {
		super(root().resolve(relative).toString());
		path = "/" + relative.toString().replace(separatorChar, '/');
	}

	/**
	 * Read on each call, so a change to the property moves the root for files made afterwards.
	 */
	private static Path root() {
		return Paths.get(System.getProperty("zenmeto.xnode.root",
				System.getProperty("user.home") + "/zenmeto-xnode")).toAbsolutePath();
	}

	/**
	 * The xnode path relative to the root, refused with IllegalArgumentException if it leads out.
	 */
	private static Path relative(String xpath) {
		// Leading slashes are stripped so the path resolves under the root. normalize then folds
		// the dots, so "/a/../../b" becomes "../b" and is refused, and "/" becomes the empty path,
		// which is the root itself.
		Path relative = Paths.get(xpath.replaceFirst("^/+", "")).normalize();
		if (relative.startsWith("..")) {
			throw new IllegalArgumentException("Path leads out of the xnode root: " + xpath);
		}
		return relative;
	}

	private static Path checked(String xpath) throws AppBoxException {
		try {
			return relative(xpath);
		} catch (IllegalArgumentException e) {
			throw new AppBoxException(e, e.getMessage());
		}
	}

	public static File[] listRoots() {
		return new File[] { new XFile("/") };
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public String getName() {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	@Override
	public String getParent() {
		// For "/docs/a.txt" this gives "/docs". For "/docs" the last slash is at 0, so Math.max
		// makes the parent "/". The root has none.
		return path.equals("/") ? null : path.substring(0, Math.max(path.lastIndexOf('/'), 1));
	}

	@Override
	public File getParentFile() {
		String parent = getParent();
		return parent == null ? null : new XFile(parent);
	}

	/** mkdirs and toURI go through these, so they must stay under the root. */
	@Override
	public File getAbsoluteFile() {
		return new XFile(path);
	}

	@Override
	public String getCanonicalPath() {
		return path;
	}

	@Override
	public File getCanonicalFile() {
		return new XFile(path);
	}

	@Override
	public File[] listFiles() {
		return listFiles((FileFilter) null);
	}

	@Override
	public File[] listFiles(FilenameFilter filter) {
		// Adapts the name filter by handing it this directory and each entry's name; a null filter
		// accepts every entry.
		return listFiles((FileFilter) file -> filter == null || filter.accept(this, file.getName()));
	}

	@Override
	public File[] listFiles(FileFilter filter) {
		// File.list acts on the local folder and gives null when that is not a readable directory,
		// and that null is passed on.
		String[] names = list();
		if (names == null) {
			return null;
		}
		List<XFile> files = new ArrayList<>();
		for (String name : names) {
			// Children are built from the xnode path, so their paths are xnode paths too.
			XFile file = new XFile(path, name);
			if (filter == null || filter.accept(file)) {
				files.add(file);
			}
		}
		return files.toArray(new XFile[0]);
	}

	/** rwxr-x--- form. */
	public String getPermission() {
		return PosixFilePermissions.toString(attributes().permissions());
	}

	public String getOwner() {
		return attributes().owner().getName();
	}

	public List<String> getGroups() {
		return List.of(attributes().group().getName());
	}

	public long createdTime() {
		return attributes().creationTime().toMillis();
	}

	public long lastAccessed() {
		return attributes().lastAccessTime().toMillis();
	}

	public File toJDKFile() {
		return new File(super.getPath());
	}

	/**
	 * Each attribute getter reads afresh; without POSIX support Files.readAttributes throws
	 * UnsupportedOperationException, and I/O failures come out unchecked.
	 */
	private PosixFileAttributes attributes() {
		try {
			return Files.readAttributes(toPath(), PosixFileAttributes.class);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
