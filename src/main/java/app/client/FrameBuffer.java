package app.client;

import java.util.ArrayList;
import java.util.List;

import app.network.CharUtils;

/**
 * Collects socket text and splits it into frames, each ended by CharUtils.nullChar(). A partial
 * frame stays until the rest of it arrives.
 */
public class FrameBuffer {
	private StringBuilder pending = new StringBuilder();
	private List<String> frames = new ArrayList<String>();

	/**
	 * Returns true once at least one whole frame is held.
	 */
	public boolean append(String text) {
		pending.append(text);
		int end;
		while ((end = pending.indexOf(String.valueOf(CharUtils.nullChar()))) >= 0) {
			frames.add(pending.substring(0, end));
			pending.delete(0, end + 1);
		}
		return !frames.isEmpty();
	}

	/**
	 * Hands over the whole frames held so far; the partial tail stays.
	 */
	public List<String> frames() {
		List<String> whole = frames;
		frames = new ArrayList<String>();
		return whole;
	}
}
