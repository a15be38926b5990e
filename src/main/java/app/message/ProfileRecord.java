package app.message;

/**
 * Change-password request, written by ProfileSerializer. The type is always 54, because it has
 * no setter; email carries the user name, firstName the old password and lastName the new one.
 */
public class ProfileRecord {
	private int type = 54;
	private String email;
	private String firstName;
	private String lastName;
	
	public int getType() {
		return type;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
}
