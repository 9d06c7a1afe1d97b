/*
 * Represents one "Type name = value" entry as a name, a parsed value and the Class that picks its
 * output format. parse maps the type keyword to a ValueParser call and a Class. write turns the
 * stored Class back into a keyword, so int, long, float and boolean entries reappear as lowercase
 * keywords that parse accepts.
 */
package app.data;

import com.badlogic.gdx.math.Vector2;
import app.shader.ValueParser;

import java.io.PrintWriter;
import java.util.List;

public class DataValue {
	public static DataValue parse(String line){
		DataValue value = new DataValue();
		
		String[] equalFields = ValueParser.splitNonEmpty(line, "=");
		// A line without exactly two parts around "=" yields an entry whose name, value and type
		// are all null.
		if(equalFields.length != 2) return value;//bad line
		
		String[] fields = ValueParser.splitNonEmpty(equalFields[0], " ");
		
		// The left side must hold a type keyword and then a name; a lone word makes this index
		// throw, and DataSection.parse catches it.
		value.setName(fields[1]);
		
		if(fields[0].contentEquals("Vector2") || fields[0].contentEquals("Vec2")){
			value.setValue(ValueParser.parseVector2( equalFields[1]));
			value.setType(Vector2.class);
		} else if(fields[0].contentEquals("Int") || fields[0].contentEquals("int")){
			value.setValue(ValueParser.parseInteger( equalFields[1]));
			value.setType(int.class);
		} else if(fields[0].contentEquals("Long") || fields[0].contentEquals("long")){
			value.setValue(ValueParser.parseLong( equalFields[1]));
			value.setType(long.class);
		} else if(fields[0].contentEquals("Float") || fields[0].contentEquals("float")){
			value.setValue(ValueParser.parseFloat( equalFields[1]));
			value.setType(float.class);
		} else if(fields[0].contentEquals("Boolean") || fields[0].contentEquals("boolean")){
			value.setValue(ValueParser.parseBoolean( equalFields[1]));
			value.setType(boolean.class);
		} else if(fields[0].contentEquals("String")){
			// Trimming and then dropping the first and last characters removes the quotes, so '
			// "red car"' becomes 'red car'.
			equalFields[1] = equalFields[1].trim();
			value.setValue(equalFields[1].substring(1, equalFields[1].length() - 1));
			value.setType( String.class);
		} else if((fields[0].contentEquals("StringList"))){
			value.setValue(ValueParser.parseStringList( equalFields[1]));
			value.setType( List.class);
		} else if(fields[0].contentEquals("IntList")){
			value.setValue(ValueParser.parseIntList( equalFields[1]));
			value.setType( List.class);
		}
		// An unrecognised keyword reaches here with the name set but value and type still null.
		return value;
	}
	public String name;
	public Object value;
	public Class<?> type;
	
	public DataValue(){
		
	}

	public DataValue(String name, Object value, Class<?> type){
		this.name = name;
		this.value = value;
		this.type = type;
	}
	

	public void setName(String name) {
		this.name = name;
	}
	public void setValue(Object value) {
		this.value = value;
	}
	public void setType(Class<?> type) {
		this.type = type;
	}
	
	public void write(PrintWriter writer, int preSpaces){
		if(getType().equals(String.class)){
			// Strings are wrapped in quotes so that the substring step in parse can strip them.
			writeLine(writer, preSpaces, getType().getSimpleName() + " " + getName() + " = \"" + getValue().toString() + "\"");
		} else if(getType().equals(Vector2.class)){
			// Vector2 values use the short keyword Vec2, which parse also accepts.
			writeLine(writer, preSpaces, "Vec2 " + getName() + " = " + getValue().toString());
		} else {
			writeLine(writer, preSpaces, getType().getSimpleName() + " " + getName() + " = " + getValue().toString());
		}
	}
	
	public final void writeLine(PrintWriter writer, int spaces, String line){
		for(int i = 0; i < spaces; i++){
			writer.print("\t");
		}
		writer.print(line);
		writer.println();
	}
	
	public String getName() {
		return name;
	}
	public Object getValue() {
		return value;
	}
	public Class<?> getType() {
		return type;
	}
}
