package app.message;

/**
 * One table of the login reply or the saved game: its name, its id and the first and
 * last machine numbers.
 */
public class RecordItem {
	private String name;
	private int id;
	private int firstMachine;
	private int lastMachine;
	
	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public int getFirstMachine() {
		return firstMachine;
	}

	public int getLastMachine() {
		return lastMachine;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setFirstMachine(int firstMachine) {
		this.firstMachine = firstMachine;
	}

	public void setLastMachine(int lastMachine) {
		this.lastMachine = lastMachine;
	}
}
