package app.message;

/**
 * Result of ProfileParser. Name and email start empty, and version is always 1.
 */
public class ProfileRecord2 {
	private int age;
	private String name = "";
	private String email = "";
	private int version = 1;
	
	public String getEmail() {
		return email;
	}

	public String getName() {
		return name;
	}

	public int getAge() {
		return age;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAge(int age) {
		this.age = age;
	}
}
