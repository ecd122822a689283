/*
 * Decides whether recent location samples cluster around one point while their distances from it
 * add up to a large total, over a sliding window of the newest samples. Callers set and load the
 * semicolon settings, add samples, then call detect. A positive result keeps its anchor for the
 * next call, and a negative one drops it.
 */
package nl.lanbetec;

import java.util.ArrayList;
import java.util.List;

public class ScatterDetector {
	private GeoLocation anchor;
	/**
	 * Only loadSettings parses this, in the order window size; max distance; min run count; min
	 * total distance, the same order toString writes.
	 */
	private String settings = "20;25;3;1000";
	private int windowSize = 20;
	private int minCount = 3;
	private double maxDistance = 25;
	private double minTotalDistance = 1000;
	private List<GeoLocation> samples;
	
	public ScatterDetector() {
		samples = new ArrayList<GeoLocation>(windowSize);
	}

	public String getSettings() {
		return settings;
	}

	public void setSettings(String settings) {
		this.settings = settings;
	}
	
	public void loadSettings() {
		// Defaults are restored first, and parsed values replace them only if all four parse,
		// because they go into locals before being assigned.
		windowSize = 20;       //20 samples
		maxDistance = 50;
		minCount = 3;          //at least 3 locations within maxDistance
		minTotalDistance = 1000; //total distance moved
		String[] parameters = settings.split(";");
		if (parameters.length >= 4) {
			try {
				int windowSize = Integer.parseInt(parameters[0]);
				double maxDistance = Double.parseDouble(parameters[1]);
				int minCount = Integer.parseInt(parameters[2]);
				double minTotalDistance = Double.parseDouble(parameters[3]);
				this.windowSize = windowSize;
				this.maxDistance = maxDistance;
				this.minCount = minCount;
				this.minTotalDistance = minTotalDistance;
			} catch (NumberFormatException e) {
				DebugLog.logErrorWithException("ScatterDetector", "Could not parse scatter parameters", e);
			}
		}
	}
	
	@Override
	public String toString() {
		return "" + windowSize + ";" + maxDistance + ";" + minCount + ";" + minTotalDistance;
	}
	
	public boolean detect() {
		if (samples.size() != windowSize) {
			return false;
		}
		// Without a kept anchor the newest sample is used, and its distance to itself is 0, so the
		// last index then always counts as near.
		GeoLocation anchor = (this.anchor == null) ? samples.get(windowSize - 1) : this.anchor;
		double totalDistance = 0;
		int usedSamplesCount = 0;
		int lastUsedSampleIndex = -1;
		for (int i = 0; i < windowSize; ++i) {
			double distance = anchor.distanceTo(samples.get(i));
			totalDistance += distance;
			//count separate runs of samples within max distance
			if (distance <= maxDistance) {
				// A run starts at a near sample that does not directly follow the previous near
				// one, so near samples at indices 2, 3, 7 and 18 give three runs.
				if ((lastUsedSampleIndex < 0) || (lastUsedSampleIndex < (i - 1))) {
					++usedSamplesCount;
				}
				lastUsedSampleIndex = i;
			}
		}
		// The last near sample must be in the final three positions: with a window of 20, index 17
		// or higher, and with no near sample 20 - (-1) fails.
		boolean overallCondition = (usedSamplesCount >= minCount) && (totalDistance >= minTotalDistance) && ((windowSize - lastUsedSampleIndex) < 4);

		if (overallCondition) {
			this.anchor = anchor;
			DebugLog.logInfo("ScatterDetector", "Am scattering, distance = " + totalDistance + ", count = " + usedSamplesCount);
			return true;
		} else {
			//not scattering: the anchor is taken from the last sample again next time
			this.anchor = null;
			return false;
		}
	}
	
	public void addSample(GeoLocation location) {
		samples.add(location);
		// Oldest samples are dropped, and a window shrunk by loadSettings takes effect here on the
		// next add.
		while (samples.size() > windowSize) {
			samples.remove(0);
		}
	}

	public void removeSample(GeoLocation location) {
		samples.remove(location);
	}

	public void clearSamples() {
		samples.clear();
		anchor = null;
	}

	public int getWindowSize() {
		return windowSize;
	}

	/**
	 * Returns the internal list itself, so changes the caller makes alter what detect sees.
	 */
	public List<GeoLocation> getSamples() {
		return samples;
	}
}
