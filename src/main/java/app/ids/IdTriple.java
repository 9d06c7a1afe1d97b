package app.ids;

public class IdTriple {
	
	public String first, second, third;
	
    /**
     * Takes 3 Strings and stores them in variables. While doing this
     * it replaces every '.' in them with '-'.
     */
	public IdTriple(String first, String second, String third) {
		this.first = sanitize(first);
		this.second = sanitize(second);
		this.third = sanitize(third);
	}
	
	/**
	 * A helper method that replaces every '.' with '-'.
	 */
	public final String sanitize(String word) {
		// The dot is escaped since replaceAll takes a regex, so "a.b" becomes "a-b"; a null word
		// throws NullPointerException.
		return word.replaceAll("\\.", "-");
	}

    /**
     * @return The second String of this IdTriple.
     */
    public String getSecond() {
		return second;
	}

    /**
     * @return The third String of this IdTriple.
     */
    public String getThird() {
		return third;
	}

    /**
     * @return The first String of this IdTriple.
     */
    public String getFirst() {
		return first;
	}
	
}
