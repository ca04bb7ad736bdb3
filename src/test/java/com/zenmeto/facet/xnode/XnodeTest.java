/*
 * Points the xnode file system at a fresh temporary root through the zenmeto.xnode.root property.
 * It checks that XFile paths such as /docs map into that root. The tests cover making, listing,
 * renaming and deleting files, copying trees up and down with XFileSystem, not-found errors,
 * keeping paths inside the root, and reading permissions and owner from the local file. The
 * property is set before each test and cleared after it.
 */
package com.zenmeto.facet.xnode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.zenmeto.AppBoxException;

public class XnodeTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	private Path root;
	private final XFileSystem fs = XFileSystem.getInstance();

	@Before
	public void setRoot() throws Exception {
		root = temp.newFolder("root").toPath();
		// Set for each test because each test gets a new temporary folder.
		System.setProperty("zenmeto.xnode.root", root.toString());
	}

	@After
	public void clearRoot() {
		System.clearProperty("zenmeto.xnode.root");
	}

	@Test
	public void filesAreWorkedOnUnderTheRoot() throws Exception {
		XFile dir = new XFile("/docs/sub");
		assertTrue(dir.mkdirs());
		// Parent and child together name the same path as "/docs/a.txt", which lies under
		// root/docs.
		XFile file = new XFile(new XFile("/docs"), "a.txt");
		assertTrue(file.createNewFile());
		Files.writeString(file.toJDKFile().toPath(), "hello");
		// The text written through the local file is found at root/docs/a.txt.
		assertEquals("hello", Files.readString(root.resolve("docs/a.txt")));

		File[] listed = new XFile("/docs").listFiles();
		// Sorting fixes the order, so /docs/a.txt comes before /docs/sub.
		Arrays.sort(listed);
		// Listed entries print as paths relative to the root, not as local paths.
		assertEquals("[/docs/a.txt, /docs/sub]", Arrays.toString(listed));
		assertTrue(listed[0] instanceof XFile && listed[1].isDirectory());
		assertEquals("/docs", listed[0].getParentFile().getPath());

		assertTrue(file.renameTo(new XFile("/docs/b.txt")));
		assertArrayEquals(new String[] {"b.txt"}, new XFile("/docs").list((d, n) -> n.endsWith(".txt")));
		assertTrue(new XFile("/docs/b.txt").delete() && dir.delete());
		assertFalse(Files.exists(root.resolve("docs/b.txt")));
	}

	@Test
	public void treesAreUploadedAndDownloaded() throws Exception {
		Path local = temp.newFolder("local").toPath();
		Files.createDirectories(local.resolve("sub"));
		Files.writeString(local.resolve("a.txt"), "one");
		Files.writeString(local.resolve("sub/c.txt"), "three");

		// The returned paths are the files written under /up; they are sorted before comparing.
		String[] written = fs.uploadDirectory("/up", local.toString());
		Arrays.sort(written);
		assertArrayEquals(new String[] {"/up/a.txt", "/up/sub/c.txt"}, written);
		assertTrue(fs.uploadFile("/one/b.txt", local.resolve("a.txt").toString()));

		// back is not created here, so downloadDir must create it.
		Path back = temp.getRoot().toPath().resolve("back");
		assertTrue(fs.downloadDir("/up", back.toString()));
		assertEquals("three", Files.readString(back.resolve("sub/c.txt")));
		assertTrue(fs.downloadFile("/one/b.txt", back.resolve("b.txt").toString()));
		assertEquals("one", Files.readString(back.resolve("b.txt")));
	}

	@Test
	public void missingSourcesAreNotFound() throws Exception {
		// This local path is never created.
		String local = temp.getRoot() + "/missing";
		assertThrows(FileNotFoundException.class, () -> fs.uploadFile("/a", local));
		assertThrows(FileNotFoundException.class, () -> fs.uploadDirectory("/a", local));
		assertThrows(FileNotFoundException.class, () -> fs.downloadFile("/missing", local));
		assertThrows(FileNotFoundException.class, () -> fs.downloadDir("/missing", local));
	}

	@Test
	public void pathsStayUnderTheRoot() {
		// A child that climbs out of the root raises AppBoxException, while a single escaping path
		// raises IllegalArgumentException.
		assertThrows(AppBoxException.class, () -> new XFile(new XFile("/docs"), "../../x"));
		assertThrows(IllegalArgumentException.class, () -> new XFile("/docs/../../x"));
		assertThrows(IllegalArgumentException.class, () -> fs.uploadFile("/../x", "a"));
		// A .. that stays inside the root is folded: docs/../x becomes x, shown as /x.
		assertEquals("/x", new XFile("docs/../x").getPath());
	}

	@Test
	public void attributesComeFromTheLocalFile() throws Exception {
		XFile file = new XFile("/a.txt");
		file.createNewFile();
		// Needs a file system with POSIX permissions.
		Files.setPosixFilePermissions(file.toJDKFile().toPath(),
				PosixFilePermissions.fromString("rw-r-----"));
		assertEquals("rw-r-----", file.getPermission());
		assertEquals(Files.getOwner(root.resolve("a.txt")).getName(), file.getOwner());
	}
}
