/*
 * Holds one parsed section: its typed values and nested sections, read from a shared reader and
 * written back as indented text. parse reads lines until one trims to "}", and recurses for each
 * nested "Section" header. Each child consumes its own lines through its own closing brace before
 * the parent continues. write mirrors that nesting, emitting all values before any subsections.
 */
package app.data;

import app.shader.ValueParser;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class DataSection {
	public List<DataValue> values = new ArrayList<DataValue>();
	public List<DataSection> subsections = new ArrayList<DataSection>();
	public String name = "", label = "";
	
	public DataSection(String name, String label){
		this.name = name;
		this.label = label;
	}
	
	public DataSection(BufferedReader reader){
		parse(reader);
	}
	
	public void parse(BufferedReader reader){
		// Any exception, such as running out of input before "}" or a value line with a type but
		// no name, silently ends this section with what was read so far.
		try {
			String line = reader.readLine().trim();
			
			while(!line.contentEquals("}")){
				if(line.startsWith("Section")){
					String[] fields = ValueParser.splitNonEmpty(line, " ");
					DataSection section = new DataSection(reader);
					section.setName(fields[1].trim());
					if(fields.length > 2){
						section.setLabel(fields[2].trim());
					}
					subsections.add(section);
				} else if(line.startsWith("{") || line.contentEquals("")){
					line = reader.readLine().trim();
					continue;
				} else {
					DataValue value = DataValue.parse(line);
					values.add(value);
				}
				line = reader.readLine().trim();
			}
		} catch(Exception e){

		}
	}
	
	public DataValue findValue(String valueName){
		for(DataValue value : values){
			// Entries from malformed lines carry a null name and are skipped; the first match is
			// returned, or null when none matches.
			if(value.getName() != null && value.getName().contentEquals(valueName)){
				return value;
			}
		}
		return null;
	}
	
	public DataSection findSection(String sectionName){
		for(DataSection section : subsections){
			if(section.getName().contentEquals(sectionName)){
				return section;
			}
		}
		return null;
	}
	

	public List<DataSection> findSections(String sectionName){
		List<DataSection> sections = new ArrayList<DataSection>();
		for(DataSection section : subsections){
			if(section.getName().contentEquals(sectionName)){
				sections.add(section);
			}
		}
		return sections;
	}
	
	public void write(PrintWriter writer, int preSpaces, boolean justified){
		// An empty label leaves a trailing space, which the trim in parse removes when the file is
		// read back.
		writeLine(writer, preSpaces, "Section " + getName() + " " + getLabel());
		writeLine(writer, preSpaces, "{");

		// With justification each nesting level adds one tab: a top-level header sits at no tab,
		// its values and child headers at one, the child's values at two.
		preSpaces = justified ? preSpaces + 1 : preSpaces;
		
		for(int i = 0; i < getValues().size(); i++){
			getValues().get(i).write(writer, preSpaces);
		}
		
		for(int i = 0; i < getSubsections().size(); i++){
			getSubsections().get(i).write(writer, preSpaces, justified);
		}
		
		preSpaces = justified ? preSpaces - 1 : preSpaces;
		writeLine(writer, preSpaces, "}");
	}
	
	public final void writeLine(PrintWriter writer, int spaces, String line){
		for(int i = 0; i < spaces; i++){
			writer.print("\t");
		}
		writer.print(line);
		writer.println();
	}
	
	public void clear(){
		values.clear();
		subsections.clear();
	}
	
	public List<DataSection> getSubsections() {
		return subsections;
	}
	public String getName() {
		return name;
	}
	public void setLabel(String label){
		this.label = label;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<DataValue> getValues() {
		return values;
	}
	public String getLabel() {
		return label;
	}
}
