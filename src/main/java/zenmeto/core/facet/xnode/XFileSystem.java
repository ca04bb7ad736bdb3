// Stand-in for xnode transfers: copies between local paths and the folder zenmeto.xnode.root.
package zenmeto.core.facet.xnode;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Copies files and trees between local paths and xnode paths, creating missing parent folders.
 */
public final class XFileSystem {

	private static final XFileSystem instance = new XFileSystem();

	private XFileSystem() {
	}

	public static XFileSystem getInstance() {
		return instance;
	}

	public boolean uploadFile(String destPath, String localPath) throws IOException {
		copy(Paths.get(localPath), new XFile(destPath).toPath(), localPath);
		return true;
	}

	public boolean downloadFile(String srcPath, String localPath) throws IOException {
		copy(new XFile(srcPath).toPath(), Paths.get(localPath), srcPath);
		return true;
	}

	/**
	 * Returns the xnode paths of the files written.
	 */
	public String[] uploadDirectory(String destPath, String localPath) throws IOException {
		XFile dest = new XFile(destPath);
		List<String> written = new ArrayList<>();
		for (String file : copyTree(Paths.get(localPath), dest.toPath(), localPath)) {
			written.add(new XFile(dest.getPath(), file).getPath());
		}
		return written.toArray(new String[0]);
	}

	public boolean downloadDir(String srcPath, String localPath) throws IOException {
		copyTree(new XFile(srcPath).toPath(), Paths.get(localPath), srcPath);
		return true;
	}

	private static void copy(Path from, Path to, String source) throws IOException {
		if (!Files.isRegularFile(from)) {
			throw new FileNotFoundException(source);
		}
		Files.createDirectories(to.toAbsolutePath().getParent());
		Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Copies the tree under from to to; returns the paths of the files copied, relative to from.
	 */
	private static List<String> copyTree(Path from, Path to, String source) throws IOException {
		if (!Files.isDirectory(from)) {
			throw new FileNotFoundException(source);
		}
		List<String> files = new ArrayList<>();
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				String relative = from.relativize(path).toString();
				if (Files.isDirectory(path)) {
					Files.createDirectories(to.resolve(relative));
				} else {
					copy(path, to.resolve(relative), source);
					files.add(relative);
				}
			}
		}
		return files;
	}
}
