/*
 * Loads a text format of named, optionally labelled sections into a list of DataSection trees and
 * writes that list back out. The stream is scanned line by line. Each line starting with "Section"
 * hands the same reader to a new DataSection, which consumes the body up to its closing brace.
 * Lines outside any section are ignored.
 */
package app.data;

import d.c.a.e_2;
import app.shader.ValueParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses information from a file. File should be in structure... <br>
 * Section &lt;name&gt; [label] <br>
 * { <br>
 * 	Type name = value<br>
 * 	Vec2 name = value <br>
 * } <br>
 * Any number of sections may follow each other.
 *
 */

public  class DataFile {
	public String path;
	public List<DataSection> sections = new ArrayList<DataSection>();
	
	public DataFile(InputStream stream){
		parse(stream);
	}
	
	public DataFile(String path){
		this.path = path;
		
		// The resource's bytes are read in full and wrapped in a stream, so parse sees the same
		// input as with the stream constructor.
		d.c.a.q.a_2 fh = e_2.e.b(path);
		InputStream stream = new ByteArrayInputStream(fh.o());
		
		parse(stream);
	}
	
	public final void parse(InputStream stream){
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
			String line = reader.readLine();
			do {
				line = line.trim();
				
				if(line.startsWith("Section")){
					// The section is built before its header is split because its constructor
					// reads the body lines that follow; "Section Car player" gives name Car and
					// label player.
					DataSection section = new DataSection(reader);
					String[] fields = ValueParser.splitNonEmpty(line, " ");
					section.setName(fields[1].trim());
					if(fields.length > 2){
						section.setLabel(fields[2].trim());
					}
					sections.add(section);
				}
				line = reader.readLine();
			} while(line != null);
		} catch(Exception r){
			// Any exception ends parsing, and sections already added stay in the list; an empty
			// stream ends it at once because the first trim gets a null line.
			e_2.a.b(DataFile.class.getName(), r.getMessage());
			
		}
	}
	
	public void save(){
		write(true);
	}
	
	public void write(boolean justified){
		try {
			d.c.a.q.a_2 fh = e_2.e.c(path);
			PrintWriter writer = new PrintWriter(fh.a(false));
			for(int i = 0; i < sections.size(); i++){
				sections.get(i).write(writer, 0, justified);
			}
			writer.close();
		} catch (Exception e) {
			e_2.a.b("DataFile", "save: Exception: " + e.getMessage());
		}
	}
	
	/**
	 * Only top-level sections are searched; names must match exactly, and the result is a new
	 * list, empty when nothing matches.
	 */
	public List<DataSection> findSections(String name){
		List<DataSection> list = new ArrayList<DataSection>();
		for(DataSection section : sections){
			if(section.getName().contentEquals(name)){
				list.add(section);
			}
		}
		return list;
	}
}
