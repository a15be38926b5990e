package app.message;

/**
 * Read by ColokanParser from the id 56 reply: the status and the colokan code now in play.
 */
public class ColokanResponse {
	private int status;
	private int colokan;
	
	public int getStatus() {
		return status;
	}

	public int getColokan() {
		return colokan;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setColokan(int colokan) {
		this.colokan = colokan;
	}
}
