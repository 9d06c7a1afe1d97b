/*
 * Holds one parsed block: the type and name from its header, its data items and its nested
 * sections. loadFromFile reads the body straight from the caller's reader up to the matching "}",
 * and recurses for each inner "Section" line. print writes the same shape back, putting items
 * first and child sections after them.
 */
package com.lorriro.scribbleracer2.file;

import com.lorriro.scribbleracer2.utils.Converter;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class DataFileSection {
	List<DataItem> mDataItems = new ArrayList<DataItem>();
	List<DataFileSection> mSections = new ArrayList<DataFileSection>();
	
	String mName = "";
	String mType = "";
	public DataFileSection(BufferedReader data) {
		loadFromFile(data);
	}
	public DataFileSection(String type, String name)
	{
		mType = type;
		mName = name;
	}

	public void loadFromFile(BufferedReader data) {

		try {
			// Reading starts on the line after the header; "{" lines and blank lines are skipped,
			// and the loop ends only at a line that is exactly "}" after trimming.
			String line = data.readLine().trim();
			do {
				if (line.contentEquals("}")) {
					break;
				}
				if (line.startsWith("Section")) {

					// The child reads lines up to its own "}", so this loop resumes after the
					// nested block.
					DataFileSection section = new DataFileSection(data);
					String[] lineparts = Converter.splitWithoutEmpty(line, " ");
					section.setType(lineparts[1].trim());
					if (lineparts.length > 2) {
						section.setName(lineparts[2].trim());
					}
					mSections.add(section);

				} else if (line.startsWith("{") || line.contentEquals("")) {
				
					line = data.readLine().trim();
					// continue jumps to the always-true loop test, so the line just read is the
					// one examined next.
					continue;
				} else {
					// Every other line becomes a DataItem even when it does not parse, and such
					// items have no name.
					DataItem item =  DataItem.loadFromString(line);
					mDataItems.add(item);
					
				}
				// At end of stream readLine gives null and trim throws; the empty catch then ends
				// the section silently with what was already read.
				line = data.readLine().trim();
			} while (true);
		} catch (Exception e) {

		}
	}

	public DataFileSection getSectionByName(String sectionName) {
		DataFileSection section = null;
		for (DataFileSection localSection : mSections) {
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
	public DataFileSection getSectionByType(String sectionType) {
		DataFileSection section = null;
		for (DataFileSection localSection : mSections) {
			if (localSection.getType().contentEquals(sectionType)) {
				section = localSection;
				break;
			}
		}

		return section;
	}

	/**
	 * Returns the first item with that name, or null; the null check skips items whose line did
	 * not parse.
	 */
	public DataItem getDataItemByName(String dataItem) {
		DataItem item = null;
		for (DataItem localItem : mDataItems) {
			if (localItem.getName() != null && localItem.getName().contentEquals(dataItem)) {
				item = localItem;
				break;
			}
		}

		return item;
	}
	public boolean hasDataItem(String dataItem) {
		boolean found = false;
		for (DataItem localItem : mDataItems) {
			if (localItem.getName() != null && localItem.getName().contentEquals(dataItem)) {
				found = true;
				break;
			}
		}

		return found;
	}

	/**
	 * Returns the live list, so changes made through it alter this section and what print writes.
	 */
	public List<DataItem> getDataItems() {
		return mDataItems;
	}
	public List<DataFileSection> getSections() {
		return mSections;
	}

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public String getType() {
		return mType;
	}

	public void setType(String mType) {
		this.mType = mType;
	}

	public void print(PrintWriter pw, int tabs, boolean addTabs) {

		printlnWithTabs(pw, tabs,"Section " + getType() + " " + getName());
		printlnWithTabs(pw, tabs, "{");
		// Without addTabs all nested content stays at the caller's depth, which is 0 when called
		// from DataFile.save.
		if (addTabs)
		{
			tabs = tabs + 1;
		}
		// All items are written before any child section, so the original interleaving of items
		// and sections is not kept.
		for (int i = 0; i < getDataItems().size(); i++) {
			getDataItems().get(i).print(pw, tabs);
		}
		for (int i = 0; i < getSections().size(); i++) {
			getSections().get(i).print(pw, tabs, addTabs);
		}
		if (addTabs)
		{
			tabs = tabs - 1;
		}
		printlnWithTabs(pw, tabs, "}");
	}

	private void printlnWithTabs(PrintWriter pw, int tabs, String line) {
		for (int i = 0; i < tabs;i++)
		{
			pw.print("\t");
		}
		pw.print(line);
		pw.println();

	}
	/**
	 * Keeps the type and name.
	 */
	public void clear() {
		mDataItems.clear();
		mSections.clear();
		
	}
}
