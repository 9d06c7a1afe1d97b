/*
 * Represents one typed "name = value" line of a section. loadFromString parses such a line into a
 * value plus a Class tag, and print writes it back in the same keyword form. The Class tag, not
 * the value, picks the output format, and an item with no tag is skipped on output.
 */
package com.lorriro.scribbleracer2.file;

import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.utils.Converter;

import java.io.PrintWriter;
import java.util.List;

public class DataItem {
	private String mName;
	private Object mData;
	/**
	 * For number and boolean keywords this holds the primitive class, such as int.class, while
	 * mData holds the value.
	 */
	private Class<?> mType;
	
	public DataItem()
	{
		
	}

	public DataItem(String name, Object dataObject, Class<?> type)
	{
		mName = name;
		mData = dataObject;
		mType = type;
	}

	

	public static DataItem loadFromString(String objectData) {
		DataItem item = new DataItem();
		String[] dataParts;

		dataParts = Converter.splitWithoutEmpty(objectData,"=");
			
		// A line that does not split into exactly two parts around "=" returns an item whose name,
		// data and type are all null.
		if (dataParts.length == 2) {
			String[] dataInfo;
			
			dataInfo = Converter.splitWithoutEmpty(dataParts[0]," ");
			// The left side is "<keyword> <name>". For example, "Float speed = 1.5" gives the name
			// speed, the value from Converter.toFloat and the type float.class.
			item.setName(dataInfo[1]);
			if (dataInfo[0].contentEquals("Vector2") || dataInfo[0].contentEquals("Vec2")) 
			{
				item.setData(Converter.toVector2(dataParts[1]));
				item.setType(Vector2.class);
			} 
			else if (dataInfo[0].contentEquals("Int") || dataInfo[0].contentEquals("int")) 
			{
				item.setData(Converter.toInt(dataParts[1]));
				item.setType(int.class);
			} 
			else if (dataInfo[0].contentEquals("Long") || dataInfo[0].contentEquals("long"))

			{
				item.setData(Converter.toLong(dataParts[1]));
				item.setType(long.class);
			}
			else if (dataInfo[0].contentEquals("Float") || dataInfo[0].contentEquals("float")) 
			{
				item.setData(Converter.toFloat(dataParts[1]));
				item.setType(float.class);
			} 
			else if (dataInfo[0].contentEquals("Boolean") || dataInfo[0].contentEquals("boolean")) 
			{
				item.setData(Converter.toBoolean(dataParts[1]));
				item.setType(boolean.class);
			} 
			
			else if (dataInfo[0].contentEquals("String")) 
			{
				dataParts[1] = dataParts[1].trim();
				// Drops the first and last characters, the quotes, so "abc" in quotes becomes abc.
				item.setData(dataParts[1].substring(1, dataParts[1].length()-1));
				item.setType(String.class);
			} 
			else if (dataInfo[0].contentEquals("StringList")) 
			{
				item.setData(Converter.toStringList(dataParts[1]));
				// IntList and StringList both tag the item as List.class, and print tells them
				// apart by the class of the first element.
				item.setType(List.class);
			} 
			else if (dataInfo[0].contentEquals("IntList")) 
			{
				item.setData(Converter.toIntegerList(dataParts[1]));
				item.setType(List.class);
			} 
		}
		// An unknown keyword leaves the name set but data and type null, so the item can be found
		// by name yet is never printed.
		return item;
	}

	public void setName(String name) {
		
		mName = name;
	}
	public String getName()
	{
		return mName;
	}
	public void setData(Object data)
	{
		mData = data;
	}
	public Object getData()
	{
		return mData;
	}

	public void setType(Class<?> type)
	{
		mType = type;
	}
	public Class<?> getType()
	{
		return mType;
	}

	/**
	 * Output mirrors the load format. Strings are re-quoted, Vector2 uses the "Vec2" keyword, lists
	 * the IntList or StringList keyword, and other types use the class's simple name.
	 */
	public void print(PrintWriter pw, int tabs) {
		
		// Items from lines that did not parse have no type and write nothing.
		if (getType() == null)
		{
			return;
		}
		if (getType().equals(String.class))
		{
			printlnWithTabs(pw, tabs,getType().getSimpleName()+" " + getName() + " = \"" + getData().toString() + "\"");
		}
		else if (getType().equals(Vector2.class))
		{
			printlnWithTabs(pw, tabs,"Vec2 " + getName() + " = " + getData().toString());
		}
		else if (getType().equals(List.class))
		{
			// Lists are written as loadFromString reads them: IntList (6, 4) or StringList ('a', 'b').
			String items = getData().toString().substring(1, getData().toString().length() - 1);
			// An empty list has no first element to test, so it is written as a StringList.
			if (!((List<?>) getData()).isEmpty() && ((List<?>) getData()).get(0) instanceof Integer)
				printlnWithTabs(pw, tabs,"IntList " + getName() + " = (" + items + ")");
			else
				printlnWithTabs(pw, tabs,"StringList " + getName() + " = ('" + items.replace(", ", "', '") + "')");
		}
		else
		{
			// For primitive tags getSimpleName gives lowercase keywords such as int or float, and
			// loadFromString accepts these.
			printlnWithTabs(pw, tabs,getType().getSimpleName() + " " + getName() + " = " + getData().toString());
		}
		
	}

	private void printlnWithTabs(PrintWriter pw, int tabs, String line) {
		for (int i = 0; i < tabs;i++)
		{
			pw.print("\t");
		}
		pw.print(line);
		pw.println();
		
	}
}
