package app.message;

/**
 * A chat line, sent and read by AddressGateway. The number is the message id (92 out, 93 back)
 * and is fixed at construction.
 */
public class AddressRecord {
	private int number;
	private String street;
	private String city;
	private String postcode;
	
	public AddressRecord(int number) {
		this.number = number;
	}

	public int getNumber() {
		return number;
	}

	public String getStreet() {
		return street;
	}

	public String getCity() {
		return city;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}
}
