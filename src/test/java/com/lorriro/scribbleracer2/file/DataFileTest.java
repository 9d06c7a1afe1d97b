/*
 * Parses the game's text data format, in which a section has a type and a name, holds typed items
 * and other sections, and is enclosed in braces. TEXT covers each item type used here along with
 * two levels of nesting; it is read from memory, and in the second test it is written to a file,
 * changed, saved and read back. The last test checks lenient handling: an item with an unknown
 * type keeps its name but has no type or data, and lookups for names that don't exist return null.
 */
package com.lorriro.scribbleracer2.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.math.Vector2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class DataFileTest {

	/**
	 * 5000000000 is above the int range, so the Long item must keep a long value.
	 */
	private static final String TEXT = "Section Level main\n{\n"
			+ "\tInt gems = 100\n\tLong time = 5000000000\n\tFloat scale = 0.5\n\tBoolean devMode = true\n"
			+ "\tString name = \"Cat\"\n\tVec2 startingPos = (540.0, 300.0)\n"
			+ "\tStringList keys = ('a','b')\n\tIntList ids = (6,4,13)\n"
			+ "\tSection Segments\n\t{\n\t\tSection Segment first\n\t\t{\n\t\t\tInt id = 0\n\t\t}\n"
			+ "\t\tSection Segment second\n\t\t{\n\t\t\tInt id = 1\n\t\t}\n\t}\n}\n";

	private static DataFile parse(String text) {
		// Parsing from an in-memory stream needs no files or Gdx setup.
		return new DataFile(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void readsTypedItemsAndNestedSections() {
		DataFileSection level = parse(TEXT).getSectionByName("main");
		assertEquals("Level", level.getType());
		assertEquals(100, level.getDataItemByName("gems").getData());
		assertEquals(5000000000L, level.getDataItemByName("time").getData());
		// getData returns Object, so the value is cast to Float. A delta of 0 works because 0.5 is
		// exact in binary.
		assertEquals(0.5f, (Float) level.getDataItemByName("scale").getData(), 0f);
		assertEquals(true, level.getDataItemByName("devMode").getData());
		assertEquals("Cat", level.getDataItemByName("name").getData());
		assertEquals(new Vector2(540, 300), level.getDataItemByName("startingPos").getData());
		assertEquals(Arrays.asList("a", "b"), level.getDataItemByName("keys").getData());
		assertEquals(Arrays.asList(6, 4, 13), level.getDataItemByName("ids").getData());
		DataFileSection segments = level.getSectionByType("Segments");
		assertEquals(2, segments.getSectionsByType("Segment").size());
		assertEquals(1, segments.getSectionByName("second").getDataItemByName("id").getData());
	}

	@Test
	public void writesWhatItReadsBack() throws Exception {
		// Set by hand because no application backend runs in this test to provide Gdx.files.
		Gdx.files = new Lwjgl3Files();
		File dir = new File("target/datafile");
		dir.mkdirs();
		String path = "target/datafile/level.conf";
		// The file is rewritten from TEXT on each run, so an earlier save doesn't carry over.
		Files.write(new File(path).toPath(), TEXT.getBytes(StandardCharsets.UTF_8));
		DataFile file = new DataFile(path);
		file.getSectionByName("main").getDataItemByName("gems").setData(250);
		file.save();

		// A new DataFile is read back from disk, so the checks test the saved text and not the
		// objects in memory.
		DataFileSection level = new DataFile(path).getSectionByName("main");
		assertEquals(250, level.getDataItemByName("gems").getData());
		assertEquals(new Vector2(540, 300), level.getDataItemByName("startingPos").getData());
		assertEquals("Cat", level.getDataItemByName("name").getData());
		assertEquals(Arrays.asList("a", "b"), level.getDataItemByName("keys").getData());
		assertEquals(Arrays.asList(6, 4, 13), level.getDataItemByName("ids").getData());
		assertEquals(0, level.getSectionByType("Segments").getSectionByName("first").getDataItemByName("id").getData());
	}

	@Test
	public void leavesMalformedLinesUntypedAndMissingNamesNull() {
		// The Color line has an unknown type; the Int line after it must still parse.
		DataFileSection section = parse("Section A a\n{\n\tColor tint = red\n\tInt y = 3\n}\n")
				.getSectionByName("a");
		DataItem unknownType = section.getDataItemByName("tint");
		assertNull(unknownType.getType());
		assertNull(unknownType.getData());
		assertTrue(section.hasDataItem("y"));
		assertNull(section.getDataItemByName("missing"));
		assertNull(section.getSectionByName("missing"));
		// Text with no sections yields an empty list, not null.
		assertTrue(parse("no sections here\n").getSectionsByType("A").isEmpty());
	}
}
