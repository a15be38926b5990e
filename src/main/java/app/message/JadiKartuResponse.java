package app.message;

/**
 * Read by JadiKartuParser from the id 53 frame: the moving text shown on the game screen.
 */
public class JadiKartuResponse {
	private String info;
	
	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
