/*
 * Parses a text file of nested "Section" blocks into a list of top-level DataFileSection objects
 * and can write them back out. Both constructors pass one reader to load. Load hands that reader
 * to each new DataFileSection, which reads its own body lines before the outer loop goes on.
 * Lookups here search only the top-level sections, and nested ones are reached through the
 * sections returned.
 */
package com.lorriro.scribbleracer2.file;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.lorriro.scribbleracer2.utils.Converter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class DataFile {
	
	/**
	 * Set only by the path constructor; save writes a local file at this path.
	 */
	private String path;

	public DataFile(InputStream fileStream) {
		load(fileStream);		
	}

	public DataFile(String path) {
		this.path = path;
		
		FileHandle file = Gdx.files.internal(path);

		InputStream is = new ByteArrayInputStream(file.readBytes());

		load(is);
	}

	List<DataFileSection> mSections = new ArrayList<DataFileSection>();

	private void load(InputStream fileStream) {
		try {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(fileStream));
			String line = reader.readLine();
			// The first line is read before the loop, so an empty stream makes trim throw; the
			// catch below logs it and no sections are kept.
			do {
				line = line.trim();
				// The header is matched on the trimmed line. The format is "Section <type> [<name>]",
				// and only the first word after the type becomes the name.
				if (line.startsWith("Section")) {

					// The section is built before its header is parsed because its constructor
					// reads the body from the shared reader up to the closing brace.
					DataFileSection section = new DataFileSection(reader);
					String[] lineparts = Converter.splitWithoutEmpty(line, " ");
					section.setType(lineparts[1].trim());
					if (lineparts.length > 2) {
						section.setName(lineparts[2].trim());
					}
					mSections.add(section);

				}
				line = reader.readLine();
			} while (line != null);
		} catch (Exception e) {
			// A failure stops loading but keeps the sections already added.
			Gdx.app.log(DataFile.class.getName(), e.getMessage());

		}
	}

	public void save()
	{
		save(true);
	}
	public void save(boolean addTabs) {
		try {
			FileHandle file = Gdx.files.local(path);

			// write(false) replaces the file's contents rather than appending to them.
			PrintWriter pw = new PrintWriter (file.write(false));
			try {
				for (int i = 0; i < mSections.size(); i++) {
					mSections.get(i).print(pw, 0, addTabs);
				}
			} finally {
				pw.close();
			}

		} catch (Exception e) {
			Gdx.app.log("DataFile","save: Exception: " + e.getMessage());
		}
	}

	public DataFileSection getSectionByName(String sectionName) {
		DataFileSection section = null;
		for (DataFileSection localSection : mSections) {
			// Returns the first match or null; a section whose header had no name keeps the empty
			// default name.
			if (localSection.getName().contentEquals(sectionName)) {
				section = localSection;
				break;
			}
		}

		return section;
	}

	public List<DataFileSection> getSectionsByType(String sectionType) {
		List<DataFileSection> retlist = new ArrayList<DataFileSection>();
		for (DataFileSection section : mSections) {
			if (section.getType().contentEquals(sectionType)) {
				retlist.add(section);
			}
		}
		return retlist;
	}

}
